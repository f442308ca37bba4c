/*
 * Assigns JobPhotosActivity's views from a root view, by default the window's decor view. These
 * are the toolbar, the add-image button, the two photo lists with their labels, the send button,
 * the tick image and the sent-photos section. Each lookup checks both id and type and names the
 * field if it fails. unbind clears the stored target first, so a second call throws, and then sets
 * every bound field to null.
 */
package com.dalvodex.fdsg.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvodex.fdsg.R;

public class JobPhotosActivity_ViewBinding implements Unbinder {
  private JobPhotosActivity target;

  @UiThread
  public JobPhotosActivity_ViewBinding(JobPhotosActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JobPhotosActivity_ViewBinding(JobPhotosActivity target, View source) {
    this.target = target;

    // The two toolbar fields use the blueToolbar ids rather than job_photos ids.
    target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_blueToolbarTitle, "field 'tv_toolbar_title'", TextView.class);
    target.iv_toolbar_back = Utils.findRequiredViewAsType(source, R.id.iv_blueToolbarBack, "field 'iv_toolbar_back'", ImageView.class);
    target.fbtn_addImage = Utils.findRequiredViewAsType(source, R.id.fbtn_job_photos_addImage, "field 'fbtn_addImage'", FloatingActionButton.class);
    // Two separate lists are bound, rv_job_photos and rv_job_photos_sent, each under its own id.
    target.rv_job_photos = Utils.findRequiredViewAsType(source, R.id.rv_job_photos, "field 'rv_job_photos'", RecyclerView.class);
    target.btn_send = Utils.findRequiredViewAsType(source, R.id.btn_job_photos_send, "field 'btn_send'", Button.class);
    target.iv_right_tick = Utils.findRequiredViewAsType(source, R.id.iv_job_photos_right_tick, "field 'iv_right_tick'", ImageView.class);
    target.ll_sentPhotos = Utils.findRequiredViewAsType(source, R.id.ll_job_photos_sent, "field 'll_sentPhotos'", LinearLayout.class);
    target.rv_job_photos_sent = Utils.findRequiredViewAsType(source, R.id.rv_job_photos_sent, "field 'rv_job_photos_sent'", RecyclerView.class);
    target.tv_newAdded = Utils.findRequiredViewAsType(source, R.id.tv_job_photos_newAdded, "field 'tv_newAdded'", TextView.class);
    target.tv_sentPhotos = Utils.findRequiredViewAsType(source, R.id.tv_job_photos_sent, "field 'tv_sentPhotos'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JobPhotosActivity target = this.target;
    // Throws when unbind has already run, because the target is null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views.
    target.tv_toolbar_title = null;
    target.iv_toolbar_back = null;
    target.fbtn_addImage = null;
    target.rv_job_photos = null;
    target.btn_send = null;
    target.iv_right_tick = null;
    target.ll_sentPhotos = null;
    target.rv_job_photos_sent = null;
    target.tv_newAdded = null;
    target.tv_sentPhotos = null;
  }
}
