/*
 * Butter Knife view binding for CarParkJobActivity: the constructor looks up each bound id in a
 * view tree and assigns the view to the matching activity field, and unbind sets those fields back
 * to null. The one-argument constructor searches the activity's window decor view, so the content
 * view must already be set, as CarParkJobActivity does by calling setContentView before
 * ButterKnife.bind.
 */
package com.dalvodex.fdsg.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvodex.fdsg.R;

public class CarParkJobActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private CarParkJobActivity target;

  @UiThread
  public CarParkJobActivity_ViewBinding(CarParkJobActivity target) {
    // Delegates with the decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarParkJobActivity_ViewBinding(CarParkJobActivity target, View source) {
    // Stored first so unbind can later find which activity to clear.
    this.target = target;

    // Each lookup throws if the id is absent from the tree or the view is not of the expected
    // class; the quoted field name appears in that error.
    target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_blueToolbarTitle, "field 'tv_toolbar_title'", TextView.class);
    target.iv_toolbar_back = Utils.findRequiredViewAsType(source, R.id.iv_blueToolbarBack, "field 'iv_toolbar_back'", ImageView.class);
    target.tv_campaignName = Utils.findRequiredViewAsType(source, R.id.tv_car_park_campaignName, "field 'tv_campaignName'", TextView.class);
    target.tv_car = Utils.findRequiredViewAsType(source, R.id.tv_car_park_car, "field 'tv_car'", TextView.class);
    target.tv_totalCarPark = Utils.findRequiredViewAsType(source, R.id.tv_car_park_totalCarPark, "field 'tv_totalCarPark'", TextView.class);
    target.tv_wagePerCarPark = Utils.findRequiredViewAsType(source, R.id.tv_car_park_wagePerCarPark, "field 'tv_wagePerCarPark'", TextView.class);
    target.tv_totalPayable = Utils.findRequiredViewAsType(source, R.id.tv_car_park_totalPayable, "field 'tv_totalPayable'", TextView.class);
    target.tv_category = Utils.findRequiredViewAsType(source, R.id.tv_car_park_category, "field 'tv_category'", TextView.class);
    target.tv_postalCode = Utils.findRequiredViewAsType(source, R.id.tv_car_park_postalCode, "field 'tv_postalCode'", TextView.class);
    target.tv_remark = Utils.findRequiredViewAsType(source, R.id.tv_car_park_remark, "field 'tv_remark'", TextView.class);
    target.tv_roadName = Utils.findRequiredViewAsType(source, R.id.tv_car_park_roadName, "field 'tv_roadName'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_car_park_status, "field 'tv_status'", TextView.class);
    target.tv_timeAndDate = Utils.findRequiredViewAsType(source, R.id.tv_car_park_timeAndDate, "field 'tv_timeAndDate'", TextView.class);
    target.tv_typeOfJob = Utils.findRequiredViewAsType(source, R.id.tv_car_park_typeOfJob, "field 'tv_typeOfJob'", TextView.class);
    target.rl_photos = Utils.findRequiredViewAsType(source, R.id.rl_car_park_photos, "field 'rl_photos'", RelativeLayout.class);
    target.iv_facebookShare = Utils.findRequiredViewAsType(source, R.id.iv_car_park_facebookShare, "field 'iv_facebookShare'", ImageView.class);
    target.tv_totalPhotos = Utils.findRequiredViewAsType(source, R.id.tv_car_park_totalPhotos, "field 'tv_totalPhotos'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarParkJobActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the activity's references to the views, which must not be used
    // after this.
    target.tv_toolbar_title = null;
    target.iv_toolbar_back = null;
    target.tv_campaignName = null;
    target.tv_car = null;
    target.tv_totalCarPark = null;
    target.tv_wagePerCarPark = null;
    target.tv_totalPayable = null;
    target.tv_category = null;
    target.tv_postalCode = null;
    target.tv_remark = null;
    target.tv_roadName = null;
    target.tv_status = null;
    target.tv_timeAndDate = null;
    target.tv_typeOfJob = null;
    target.rl_photos = null;
    target.iv_facebookShare = null;
    target.tv_totalPhotos = null;
  }
}
