/*
 * Butter Knife binder for IntroFragment: the constructor copies two views from the inflated layout
 * into the fragment's fields, and unbind() clears them once, throwing on a second call.
 */
package com.dalvodex.fdsg.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvodex.fdsg.R;

/**
 * Fills IntroFragment's bound view fields from the inflated layout; unbind() nulls them again.
 */
public class IntroFragment_ViewBinding implements Unbinder {
  private IntroFragment target;

  @UiThread
  public IntroFragment_ViewBinding(IntroFragment target, View source) {
    this.target = target;

    // Throws when the layout lacks this id or the view is of another class; the quoted text names
    // the field in that error message.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_introImage, "field 'ivImage'", ImageView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_introText, "field 'tvText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvText = null;
  }
}
