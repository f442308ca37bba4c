/*
 * Connects each view field of DoorToDoorJobActivity to its view in the layout, and clears those
 * fields again. ButterKnife.bind(this) in the activity creates an instance, whose one-argument
 * constructor searches the window's decor view. Every lookup is required, so a missing id or a
 * view of another type stops binding with an exception that names the field. unbind nulls the same
 * eighteen fields and may run only once per instance.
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

public class DoorToDoorJobActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards marks the bindings as cleared.
   */
  private DoorToDoorJobActivity target;

  @UiThread
  public DoorToDoorJobActivity_ViewBinding(DoorToDoorJobActivity target) {
    // The decor view is the root, so any view in the activity's content layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoorToDoorJobActivity_ViewBinding(DoorToDoorJobActivity target, View source) {
    this.target = target;

    // The quoted field description appears only in the error raised when the view is missing or
    // has the wrong type.
    target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_blueToolbarTitle, "field 'tv_toolbar_title'", TextView.class);
    target.iv_toolbar_back = Utils.findRequiredViewAsType(source, R.id.iv_blueToolbarBack, "field 'iv_toolbar_back'", ImageView.class);
    target.tv_campaignName = Utils.findRequiredViewAsType(source, R.id.tv_door_to_door_campaignName, "field 'tv_campaignName'", TextView.class);
    target.tv_blockNo = Utils.findRequiredViewAsType(source, R.id.tv_door_to_door_blockNo, "field 'tv_blockNo'", TextView.class);
    target.tv_category = Utils.findRequiredViewAsType(source, R.id.tv_door_to_door_category, "field 'tv_category'", TextView.class);
    target.tv_fullBlocks = Utils.findRequiredViewAsType(source, R.id.tv_door_to_door_fullBlocks, "field 'tv_fullBlocks'", TextView.class);
    target.tv_postalCode = Utils.findRequiredViewAsType(source, R.id.tv_door_to_door_postalCode, "field 'tv_postalCode'", TextView.class);
    target.tv_remark = Utils.findRequiredViewAsType(source, R.id.tv_door_to_door_remark, "field 'tv_remark'", TextView.class);
    target.tv_roadName = Utils.findRequiredViewAsType(source, R.id.tv_door_to_door_roadName, "field 'tv_roadName'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_door_to_door_status, "field 'tv_status'", TextView.class);
    target.tv_timeAndDate = Utils.findRequiredViewAsType(source, R.id.tv_door_to_door_timeAndDate, "field 'tv_timeAndDate'", TextView.class);
    target.tv_totalHDB = Utils.findRequiredViewAsType(source, R.id.tv_door_to_door_totalHDB, "field 'tv_totalHDB'", TextView.class);
    target.tv_totalPayable = Utils.findRequiredViewAsType(source, R.id.tv_door_to_door_totalPayable, "field 'tv_totalPayable'", TextView.class);
    target.tv_typeOfJob = Utils.findRequiredViewAsType(source, R.id.tv_door_to_door_typeOfJob, "field 'tv_typeOfJob'", TextView.class);
    target.tv_wagePerHB = Utils.findRequiredViewAsType(source, R.id.tv_door_to_door_wagePerHB, "field 'tv_wagePerHB'", TextView.class);
    target.rl_photos = Utils.findRequiredViewAsType(source, R.id.rl_door_to_door_photos, "field 'rl_photos'", RelativeLayout.class);
    target.iv_fbShare = Utils.findRequiredViewAsType(source, R.id.iv_door_to_door_facebookShare, "field 'iv_fbShare'", ImageView.class);
    target.tv_totalPhotos = Utils.findRequiredViewAsType(source, R.id.tv_door_to_door_totalPhotos, "field 'tv_totalPhotos'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoorToDoorJobActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The activity reference is dropped before the fields are cleared, so this object no longer
    // keeps the activity reachable.
    this.target = null;

    target.tv_toolbar_title = null;
    target.iv_toolbar_back = null;
    target.tv_campaignName = null;
    target.tv_blockNo = null;
    target.tv_category = null;
    target.tv_fullBlocks = null;
    target.tv_postalCode = null;
    target.tv_remark = null;
    target.tv_roadName = null;
    target.tv_status = null;
    target.tv_timeAndDate = null;
    target.tv_totalHDB = null;
    target.tv_totalPayable = null;
    target.tv_typeOfJob = null;
    target.tv_wagePerHB = null;
    target.rl_photos = null;
    target.iv_fbShare = null;
    target.tv_totalPhotos = null;
  }
}
