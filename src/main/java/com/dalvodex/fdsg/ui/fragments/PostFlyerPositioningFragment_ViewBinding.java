/*
 * Binds the seven view fields of PostFlyerPositioningFragment to views in a given layout, and
 * clears them again. The constructor looks up each id in source, and the helper fails when a view
 * is missing or has the wrong type. unbind nulls the same fields and the target.
 */
package com.dalvodex.fdsg.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvodex.fdsg.R;

public class PostFlyerPositioningFragment_ViewBinding implements Unbinder {
  private PostFlyerPositioningFragment target;

  @UiThread
  public PostFlyerPositioningFragment_ViewBinding(PostFlyerPositioningFragment target,
      View source) {
    this.target = target;

    // The quoted field name is used in the error message when a lookup fails.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_blueToolbarTitle, "field 'tv_title'", TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_blueToolbarBack, "field 'iv_back'", ImageView.class);
    target.et_location = Utils.findRequiredViewAsType(source, R.id.et_positioning_location, "field 'et_location'", EditText.class);
    target.et_category = Utils.findRequiredViewAsType(source, R.id.et_positioning_category, "field 'et_category'", EditText.class);
    target.et_price = Utils.findRequiredViewAsType(source, R.id.et_positioning_price, "field 'et_price'", EditText.class);
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_positioning_save, "field 'btn_save'", Button.class);
    target.btn_cancel = Utils.findRequiredViewAsType(source, R.id.btn_positioning_cancel, "field 'btn_cancel'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostFlyerPositioningFragment target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.iv_back = null;
    target.et_location = null;
    target.et_category = null;
    target.et_price = null;
    target.btn_save = null;
    target.btn_cancel = null;
  }
}
