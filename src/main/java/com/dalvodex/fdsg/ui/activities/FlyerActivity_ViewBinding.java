/*
 * Fills FlyerActivity's back icon and title fields by id from the window's decor view and clears
 * both on unbind. A missing view or one of the wrong type stops binding with an exception naming
 * the field. A second unbind throws because the target is already null.
 */
package com.dalvodex.fdsg.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvodex.fdsg.R;

public class FlyerActivity_ViewBinding implements Unbinder {
  private FlyerActivity target;

  @UiThread
  public FlyerActivity_ViewBinding(FlyerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlyerActivity_ViewBinding(FlyerActivity target, View source) {
    this.target = target;

    // Required lookup, so the layout must contain this id as an ImageView.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlyerActivity target = this.target;
    // The null target shows that unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
  }
}
