/*
 * Binds BarcodeFragment's toolbar title TextView from the given root view and sets it back to null
 * on unbind. A missing or wrongly typed view throws during binding, and a second unbind call
 * throws IllegalStateException.
 */
package com.dalvodex.fdsg.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvodex.fdsg.R;

public class BarcodeFragment_ViewBinding implements Unbinder {
  private BarcodeFragment target;

  @UiThread
  public BarcodeFragment_ViewBinding(BarcodeFragment target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_blueToolbarTitle, "field 'tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BarcodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
  }
}
