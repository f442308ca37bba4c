/*
 * Connects a flyer row's ImageView and nine TextViews, among them the edit, delete and preview
 * controls, to ManageFlyerAdapter.ViewHolder, and clears all ten references on unbind.
 */
package com.dalvodex.fdsg.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvodex.fdsg.R;

public class ManageFlyerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ManageFlyerAdapter.ViewHolder target;

  @UiThread
  public ManageFlyerAdapter$ViewHolder_ViewBinding(ManageFlyerAdapter.ViewHolder target,
      View source) {
    // The holder is kept only so that unbind can later clear the fields it fills here.
    this.target = target;

    // Each lookup finds the view by id within source and casts it. A missing view or wrong type
    // raises an error naming the quoted field.
    target.iv_flyerImage = Utils.findRequiredViewAsType(source, R.id.iv_item_manage_flyer_image, "field 'iv_flyerImage'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_item_manage_flyer_title, "field 'tv_title'", TextView.class);
    target.tv_postedDate = Utils.findRequiredViewAsType(source, R.id.tv_item_manage_flyer_postedDate, "field 'tv_postedDate'", TextView.class);
    target.tv_category = Utils.findRequiredViewAsType(source, R.id.tv_item_manage_flyer_categories, "field 'tv_category'", TextView.class);
    target.tv_location = Utils.findRequiredViewAsType(source, R.id.tv_item_manage_flyer_location, "field 'tv_location'", TextView.class);
    target.tv_views = Utils.findRequiredViewAsType(source, R.id.tv_item_manage_flyer_views, "field 'tv_views'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_item_manage_flyer_status, "field 'tv_status'", TextView.class);
    // The edit and delete controls are cast to TextView, so the layout must use TextView or a
    // subclass such as Button for them.
    target.btn_edit = Utils.findRequiredViewAsType(source, R.id.btn_item_manage_flyer_edit, "field 'btn_edit'", TextView.class);
    target.btn_delete = Utils.findRequiredViewAsType(source, R.id.btn_item_manage_flyer_delete, "field 'btn_delete'", TextView.class);
    target.tv_preview = Utils.findRequiredViewAsType(source, R.id.tv_item_manage_flyer_preview, "field 'tv_preview'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManageFlyerAdapter.ViewHolder target = this.target;
    // The first unbind nulls target, so a repeated call throws IllegalStateException rather than
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is reset here. A field added to the binding must be
    // cleared here too, or the holder keeps its view alive.
    target.iv_flyerImage = null;
    target.tv_title = null;
    target.tv_postedDate = null;
    target.tv_category = null;
    target.tv_location = null;
    target.tv_views = null;
    target.tv_status = null;
    target.btn_edit = null;
    target.btn_delete = null;
    target.tv_preview = null;
  }
}
