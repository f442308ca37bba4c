/*
 * Assigns IntroScreen's pager, page indicator and button from a root view, which is the window's
 * decor view by default. Each view is looked up by id and checked for type. unbind clears the
 * target and all three fields, and it throws if called a second time.
 */
package com.dalvodex.fdsg.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvodex.fdsg.R;
import com.viewpagerindicator.CirclePageIndicator;

public class IntroScreen_ViewBinding implements Unbinder {
  private IntroScreen target;

  @UiThread
  public IntroScreen_ViewBinding(IntroScreen target) {
    // The decor view as root covers the activity's whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntroScreen_ViewBinding(IntroScreen target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_introPager, "field 'viewPager'", ViewPager.class);
    target.circlePageIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'circlePageIndicator'", CirclePageIndicator.class);
    target.btn_getStarted = Utils.findRequiredViewAsType(source, R.id.btn_getStarted, "field 'btn_getStarted'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroScreen target = this.target;
    // A second unbind throws, because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.circlePageIndicator = null;
    target.btn_getStarted = null;
  }
}
