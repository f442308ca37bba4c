/*
 * Connects the activity's view fields to views in a layout and later releases them. A constructor
 * looks up each view by resource id under a source view, casts it to the declared widget type and
 * stores it in the matching field of the activity. unbind() sets the same fields back to null and
 * can run only once per binding. The binding keeps the activity in its own field between these two
 * steps.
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

public class StreetJobActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are active; unbind() sets it to null and checks it to detect a
   * second call.
   */
  private StreetJobActivity target;

  @UiThread
  public StreetJobActivity_ViewBinding(StreetJobActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set in the window or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StreetJobActivity_ViewBinding(StreetJobActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is not found under source or the view is not of the given
    // class; the quoted text names the field in that error.
    target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_blueToolbarTitle, "field 'tv_toolbar_title'", TextView.class);
    target.iv_toolbar_back = Utils.findRequiredViewAsType(source, R.id.iv_blueToolbarBack, "field 'iv_toolbar_back'", ImageView.class);
    target.tv_campaignName = Utils.findRequiredViewAsType(source, R.id.tv_street_campaignName, "field 'tv_campaignName'", TextView.class);
    target.tv_spotNames = Utils.findRequiredViewAsType(source, R.id.tv_street_spotNames, "field 'tv_spotNames'", TextView.class);
    target.tv_slotNames = Utils.findRequiredViewAsType(source, R.id.tv_street_slotNames, "field 'tv_slotNames'", TextView.class);
    target.tv_remark = Utils.findRequiredViewAsType(source, R.id.tv_street_remark, "field 'tv_remark'", TextView.class);
    target.tv_roadName = Utils.findRequiredViewAsType(source, R.id.tv_street_roadName, "field 'tv_roadName'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_street_status, "field 'tv_status'", TextView.class);
    target.tv_timeAndDate = Utils.findRequiredViewAsType(source, R.id.tv_street_timeAndDate, "field 'tv_timeAndDate'", TextView.class);
    target.tv_typeOfJob = Utils.findRequiredViewAsType(source, R.id.tv_street_typeOfJob, "field 'tv_typeOfJob'", TextView.class);
    // Unlike its neighbours this is cast to RelativeLayout, so the layout must declare that id as
    // a RelativeLayout or a subclass.
    target.rl_photos = Utils.findRequiredViewAsType(source, R.id.rl_street_photos, "field 'rl_photos'", RelativeLayout.class);
    target.iv_facebookShare = Utils.findRequiredViewAsType(source, R.id.iv_street_facebookShare, "field 'iv_facebookShare'", ImageView.class);
    target.tv_totalPhotos = Utils.findRequiredViewAsType(source, R.id.tv_street_totalPhotos, "field 'tv_totalPhotos'", TextView.class);
    target.tv_jobDate = Utils.findRequiredViewAsType(source, R.id.tv_street_jobDate, "field 'tv_jobDate'", TextView.class);
    target.tv_startTime = Utils.findRequiredViewAsType(source, R.id.tv_street_startTime, "field 'tv_startTime'", TextView.class);
    target.tv_endTime = Utils.findRequiredViewAsType(source, R.id.tv_street_endTime, "field 'tv_endTime'", TextView.class);
    target.tv_totalTime = Utils.findRequiredViewAsType(source, R.id.tv_street_totalTime, "field 'tv_totalTime'", TextView.class);
    target.tv_payableAmount = Utils.findRequiredViewAsType(source, R.id.tv_street_payableAmount, "field 'tv_payableAmount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StreetJobActivity target = this.target;
    // A second unbind() throws here instead of passing without effect.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each reference lets the views be released even while the activity object is still
    // held.
    target.tv_toolbar_title = null;
    target.iv_toolbar_back = null;
    target.tv_campaignName = null;
    target.tv_spotNames = null;
    target.tv_slotNames = null;
    target.tv_remark = null;
    target.tv_roadName = null;
    target.tv_status = null;
    target.tv_timeAndDate = null;
    target.tv_typeOfJob = null;
    target.rl_photos = null;
    target.iv_facebookShare = null;
    target.tv_totalPhotos = null;
    target.tv_jobDate = null;
    target.tv_startTime = null;
    target.tv_endTime = null;
    target.tv_totalTime = null;
    target.tv_payableAmount = null;
  }
}
