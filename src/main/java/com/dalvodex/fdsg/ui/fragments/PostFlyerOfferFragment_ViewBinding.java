/*
 * Connects each view field of PostFlyerOfferFragment to its view in an inflated layout, looked up
 * by id and checked against the field's type, and disconnects them again. The constructor fills
 * all ten fields from source, and unbind sets them back to null and drops the fragment reference.
 */
package com.dalvodex.fdsg.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvodex.fdsg.R;

public class PostFlyerOfferFragment_ViewBinding implements Unbinder {
  private PostFlyerOfferFragment target;

  @UiThread
  public PostFlyerOfferFragment_ViewBinding(PostFlyerOfferFragment target, View source) {
    this.target = target;

    // Each lookup throws with a message naming the field when the id is missing from the layout or
    // the view has another type, so the layout must contain all ten ids.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_blueToolbarTitle, "field 'tv_title'", TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_blueToolbarBack, "field 'iv_back'", ImageView.class);
    target.et_title = Utils.findRequiredViewAsType(source, R.id.et_offer_title, "field 'et_title'", EditText.class);
    target.et_description = Utils.findRequiredViewAsType(source, R.id.et_offer_description, "field 'et_description'", EditText.class);
    target.et_video = Utils.findRequiredViewAsType(source, R.id.et_offer_video, "field 'et_video'", EditText.class);
    target.et_addMedia = Utils.findRequiredViewAsType(source, R.id.et_offer_addMedia, "field 'et_addMedia'", EditText.class);
    target.ll_addMedia = Utils.findRequiredViewAsType(source, R.id.ll_offer_addMedia, "field 'll_addMedia'", LinearLayout.class);
    target.rv_images = Utils.findRequiredViewAsType(source, R.id.rv_post_offer_images, "field 'rv_images'", RecyclerView.class);
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_offer_save, "field 'btn_save'", Button.class);
    target.btn_cancel = Utils.findRequiredViewAsType(source, R.id.btn_offer_cancel, "field 'btn_cancel'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostFlyerOfferFragment target = this.target;
    // Clearing target before the fields makes a second unbind call throw instead of silently
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.iv_back = null;
    target.et_title = null;
    target.et_description = null;
    target.et_video = null;
    target.et_addMedia = null;
    target.ll_addMedia = null;
    target.rv_images = null;
    target.btn_save = null;
    target.btn_cancel = null;
  }
}
