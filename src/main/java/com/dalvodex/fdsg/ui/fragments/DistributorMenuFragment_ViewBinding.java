/*
 * Binds five views of the distributor menu layout to fields of a DistributorMenuFragment by id,
 * and clears them again later. The constructor looks up each view under the given root and assigns
 * it to the fragment, and unbind sets the same fields back to null; unbind can run only once for
 * each binding.
 */
package com.dalvodex.fdsg.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvodex.fdsg.R;

public class DistributorMenuFragment_ViewBinding implements Unbinder {
  private DistributorMenuFragment target;

  @UiThread
  public DistributorMenuFragment_ViewBinding(DistributorMenuFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is not found under source or the
    // view has another type, so the layout must hold all five ids.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_blueToolbarTitle, "field 'tv_title'", TextView.class);
    target.iv_menu = Utils.findRequiredViewAsType(source, R.id.iv_blueToolbarMenu, "field 'iv_menu'", ImageView.class);
    target.rv_menu = Utils.findRequiredViewAsType(source, R.id.rv_distributor_menu, "field 'rv_menu'", RecyclerView.class);
    target.rl_switchToFdsg = Utils.findRequiredViewAsType(source, R.id.rl_distributor_switchToFdsg, "field 'rl_switchToFdsg'", RelativeLayout.class);
    target.tv_switchToFdsg = Utils.findRequiredViewAsType(source, R.id.tv_distributor_switchToFdsg, "field 'tv_switchToFdsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DistributorMenuFragment target = this.target;
    // A second call finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.iv_menu = null;
    target.rv_menu = null;
    target.rl_switchToFdsg = null;
    target.tv_switchToFdsg = null;
  }
}
