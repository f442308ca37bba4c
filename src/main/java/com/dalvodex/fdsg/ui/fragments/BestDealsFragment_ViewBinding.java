/*
 * Binds BestDealsFragment's deal ImageView from the given root view and sets it back to null on
 * unbind. A missing or wrongly typed view throws during binding, and a second unbind call throws
 * IllegalStateException.
 */
package com.dalvodex.fdsg.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvodex.fdsg.R;

public class BestDealsFragment_ViewBinding implements Unbinder {
  private BestDealsFragment target;

  @UiThread
  public BestDealsFragment_ViewBinding(BestDealsFragment target, View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_best_deal_image, "field 'ivImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BestDealsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
  }
}
