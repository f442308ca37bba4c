/*
 * Connects PostFlyerImagesFragment to the seven views of the photo layout: the toolbar title and
 * back icon, the camera and gallery rows, the image list and the save and cancel buttons. The
 * constructor finds each view by id in the source view, and unbind nulls the same fields.
 */
package com.dalvodex.fdsg.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvodex.fdsg.R;

public class PostFlyerImagesFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private PostFlyerImagesFragment target;

  @UiThread
  public PostFlyerImagesFragment_ViewBinding(PostFlyerImagesFragment target, View source) {
    this.target = target;

    // A view that is missing or of the wrong type makes this lookup fail, with the quoted field
    // name in the error.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_blueToolbarTitle, "field 'tv_title'", TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_blueToolbarBack, "field 'iv_back'", ImageView.class);
    target.ll_camera = Utils.findRequiredViewAsType(source, R.id.ll_post_photo_camera, "field 'll_camera'", LinearLayout.class);
    target.ll_gallery = Utils.findRequiredViewAsType(source, R.id.ll_post_photo_gallery, "field 'll_gallery'", LinearLayout.class);
    target.rv_images = Utils.findRequiredViewAsType(source, R.id.rv_post_photo_images, "field 'rv_images'", RecyclerView.class);
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_post_photo_save, "field 'btn_save'", Button.class);
    target.btn_cancel = Utils.findRequiredViewAsType(source, R.id.btn_post_photo_cancel, "field 'btn_cancel'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostFlyerImagesFragment target = this.target;
    // A second call throws here, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.iv_back = null;
    target.ll_camera = null;
    target.ll_gallery = null;
    target.rv_images = null;
    target.btn_save = null;
    target.btn_cancel = null;
  }
}
