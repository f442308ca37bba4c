/*
 * Binds a PostOfferPhotoAdapter.ViewHolder to its row: the constructor finds the image and remove
 * views by id in the inflated row and stores them, cast to ImageView, in the holder's fields, and
 * unbind() sets those fields back to null.
 */
package com.dalvodex.fdsg.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvodex.fdsg.R;

public class PostOfferPhotoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PostOfferPhotoAdapter.ViewHolder target;

  @UiThread
  public PostOfferPhotoAdapter$ViewHolder_ViewBinding(PostOfferPhotoAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_item_post_photo_image, "field 'iv_image'", ImageView.class);
    target.iv_remove = Utils.findRequiredViewAsType(source, R.id.iv_item_post_photo_remove, "field 'iv_remove'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostOfferPhotoAdapter.ViewHolder target = this.target;
    // Because target is read and then cleared, a second unbind() call throws here instead of
    // clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_image = null;
    target.iv_remove = null;
  }
}
