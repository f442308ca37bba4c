/*
 * Ties the six TextViews of a jobs list row to the fields of JobsAdapter.ViewHolder, and releases
 * them all on unbind.
 */
package com.dalvodex.fdsg.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvodex.fdsg.R;

public class JobsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private JobsAdapter.ViewHolder target;

  @UiThread
  public JobsAdapter$ViewHolder_ViewBinding(JobsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup searches source by id and casts the result to TextView. A missing view raises an
    // error that names the field, for example 'tv_campaignName'.
    target.tv_campaignName = Utils.findRequiredViewAsType(source, R.id.tv_item_jobs_campaignName, "field 'tv_campaignName'", TextView.class);
    target.tv_roadName = Utils.findRequiredViewAsType(source, R.id.tv_item_jobs_roadName, "field 'tv_roadName'", TextView.class);
    target.tv_timeAndDate = Utils.findRequiredViewAsType(source, R.id.tv_item_jobs_timeAndDate, "field 'tv_timeAndDate'", TextView.class);
    target.tv_typeOfJob = Utils.findRequiredViewAsType(source, R.id.tv_item_jobs_typeOfJob, "field 'tv_typeOfJob'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_item_jobs_status, "field 'tv_status'", TextView.class);
    target.tv_action = Utils.findRequiredViewAsType(source, R.id.tv_item_jobs_action, "field 'tv_action'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JobsAdapter.ViewHolder target = this.target;
    // Checking target before clearing it makes a second unbind fail at once with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view reference means the holder no longer keeps the row's views reachable after
    // unbinding. Any field added to the constructor must also be cleared here.
    target.tv_campaignName = null;
    target.tv_roadName = null;
    target.tv_timeAndDate = null;
    target.tv_typeOfJob = null;
    target.tv_status = null;
    target.tv_action = null;
  }
}
