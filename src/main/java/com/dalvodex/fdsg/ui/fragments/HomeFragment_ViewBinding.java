/*
 * Wires each view field of HomeFragment to a view looked up by id in a root view, and clears those
 * fields again when the binding is released. The constructor fills 17 fields, covering the
 * best-deals pager and its indicator, two lists, three progress bars, three error texts, four
 * redirect rows, the menu icon and the swipe-refresh container. Each lookup goes through
 * ButterKnife's Utils.findRequiredViewAsType, which fails when the id is absent from the layout or
 * the view is of another type. unbind() releases everything and may run only once per binding.
 */
package com.dalvodex.fdsg.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvodex.fdsg.R;
import com.viewpagerindicator.CirclePageIndicator;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are written. It is set to null by unbind(), which marks this binding
   * as already cleared.
   */
  private HomeFragment target;

  /**
   * Precondition: source must contain every id listed below, with each view of the requested
   * class. The first missing or mismatched view stops the binding with an error.
   */
  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // The quoted string names the field and is used only in the error message of a failed lookup.
    target.tv_bestDeals = Utils.findRequiredViewAsType(source, R.id.tv_home_bestDeals, "field 'tv_bestDeals'", TextView.class);
    target.iv_menu = Utils.findRequiredViewAsType(source, R.id.iv_menu, "field 'iv_menu'", ImageView.class);
    target.vp_bestDeals = Utils.findRequiredViewAsType(source, R.id.vp_best_deals, "field 'vp_bestDeals'", ViewPager.class);
    target.circlePageIndicator = Utils.findRequiredViewAsType(source, R.id.best_deals_indicator, "field 'circlePageIndicator'", CirclePageIndicator.class);
    target.rv_featured = Utils.findRequiredViewAsType(source, R.id.rv_home_fragment_featured, "field 'rv_featured'", RecyclerView.class);
    target.rv_popular = Utils.findRequiredViewAsType(source, R.id.rv_home_fragment_popular, "field 'rv_popular'", RecyclerView.class);
    target.pb_bestDealsProgress = Utils.findRequiredViewAsType(source, R.id.pb_bestDealsProgress, "field 'pb_bestDealsProgress'", ProgressBar.class);
    target.pb_featureDealsProgress = Utils.findRequiredViewAsType(source, R.id.pb_featureDealsProgress, "field 'pb_featureDealsProgress'", ProgressBar.class);
    target.pb_popularDealsProgress = Utils.findRequiredViewAsType(source, R.id.pb_popularDealsProgress, "field 'pb_popularDealsProgress'", ProgressBar.class);
    target.tv_bestDealsError = Utils.findRequiredViewAsType(source, R.id.tv_bestDealsError, "field 'tv_bestDealsError'", TextView.class);
    target.tv_featureDealsError = Utils.findRequiredViewAsType(source, R.id.tv_featureDealsError, "field 'tv_featureDealsError'", TextView.class);
    target.tv_popularDealsError = Utils.findRequiredViewAsType(source, R.id.tv_popularDealsError, "field 'tv_popularDealsError'", TextView.class);
    target.llNewDealRediraction = Utils.findRequiredViewAsType(source, R.id.ll_home_fragment_redirectToNew, "field 'llNewDealRediraction'", LinearLayout.class);
    target.llFlyerRediraction = Utils.findRequiredViewAsType(source, R.id.ll_home_fragment_redirectToFlyer, "field 'llFlyerRediraction'", LinearLayout.class);
    target.llGuideRediraction = Utils.findRequiredViewAsType(source, R.id.ll_home_fragment_redirectToGuide, "field 'llGuideRediraction'", LinearLayout.class);
    target.llDistributorRediraction = Utils.findRequiredViewAsType(source, R.id.ll_home_fragment_redirectToDistributor, "field 'llDistributorRediraction'", LinearLayout.class);
    target.swipe_refresh_home = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_home, "field 'swipe_refresh_home'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the fields be cleared after the instance field is nulled.
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the field before clearing the views makes any second call fail on the check above
    // instead of silently repeating the work.
    this.target = null;

    // Dropping every view reference stops the fragment from holding views of a hierarchy that is
    // being torn down.
    target.tv_bestDeals = null;
    target.iv_menu = null;
    target.vp_bestDeals = null;
    target.circlePageIndicator = null;
    target.rv_featured = null;
    target.rv_popular = null;
    target.pb_bestDealsProgress = null;
    target.pb_featureDealsProgress = null;
    target.pb_popularDealsProgress = null;
    target.tv_bestDealsError = null;
    target.tv_featureDealsError = null;
    target.tv_popularDealsError = null;
    target.llNewDealRediraction = null;
    target.llFlyerRediraction = null;
    target.llGuideRediraction = null;
    target.llDistributorRediraction = null;
    target.swipe_refresh_home = null;
  }
}
