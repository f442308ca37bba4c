/*
 * Butter Knife binder for ManageFlyerFragment: the constructor looks up seven views by id in the
 * inflated layout and stores each in the fragment field of the same name, and unbind() clears
 * those same seven fields.
 */
package com.dalvodex.fdsg.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvodex.fdsg.R;

/**
 * Fills ManageFlyerFragment's bound view fields from the inflated layout; unbind() nulls them again.
 */
public class ManageFlyerFragment_ViewBinding implements Unbinder {
  private ManageFlyerFragment target;

  @UiThread
  public ManageFlyerFragment_ViewBinding(ManageFlyerFragment target, View source) {
    this.target = target;

    // These two ids belong to the shared blue toolbar that MenuFragment also uses; the layout must
    // contain that toolbar or this lookup throws.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_blueToolbarTitle, "field 'tv_title'", TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_blueToolbarBack, "field 'iv_back'", ImageView.class);
    target.iv_arrow = Utils.findRequiredViewAsType(source, R.id.iv_manage_flyer_arrow, "field 'iv_arrow'", ImageView.class);
    target.rv_flyers = Utils.findRequiredViewAsType(source, R.id.rv_manage_flyer_list, "field 'rv_flyers'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_manage_flyer_list, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tv_error = Utils.findRequiredViewAsType(source, R.id.tv_manage_flyer_error, "field 'tv_error'", TextView.class);
    // Each lookup also checks the view's class, so changing a widget type in the layout without
    // changing the field type fails here, at bind time.
    target.fbtn_addFlyer = Utils.findRequiredViewAsType(source, R.id.fbtn_manage_flyer_addFlyer, "field 'fbtn_addFlyer'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManageFlyerFragment target = this.target;
    // The target is cleared before the fields, so a second unbind() throws IllegalStateException
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.iv_back = null;
    target.iv_arrow = null;
    target.rv_flyers = null;
    target.swipeRefreshLayout = null;
    target.tv_error = null;
    target.fbtn_addFlyer = null;
  }
}
