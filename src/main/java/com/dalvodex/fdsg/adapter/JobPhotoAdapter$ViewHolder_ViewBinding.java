/*
 * Binds the picture and remove-icon ImageViews of a JobPhotoAdapter row to the holder's fields
 * when it is constructed, and sets both fields back to null on unbind.
 */
package com.dalvodex.fdsg.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvodex.fdsg.R;

public class JobPhotoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private JobPhotoAdapter.ViewHolder target;

  @UiThread
  public JobPhotoAdapter$ViewHolder_ViewBinding(JobPhotoAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType looks the view up by id inside source and casts it. The quoted field
    // name appears in the error raised if the view is absent or of another type.
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_item_jobImage, "field 'iv_image'", ImageView.class);
    target.iv_remove = Utils.findRequiredViewAsType(source, R.id.iv_item_jobImage_remove, "field 'iv_remove'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JobPhotoAdapter.ViewHolder target = this.target;
    // Unbind may run only once: the first call nulls target, so a second call throws
    // IllegalStateException here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_image = null;
    target.iv_remove = null;
  }
}
