/*
 * Binds a PostPhotoAdapter.ViewHolder to its row: the constructor finds the picture and remove
 * views by id in the inflated row and assigns them, cast to ImageView, to the holder's fields, and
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

public class PostPhotoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PostPhotoAdapter.ViewHolder target;

  @UiThread
  public PostPhotoAdapter$ViewHolder_ViewBinding(PostPhotoAdapter.ViewHolder target, View source) {
    this.target = target;

    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_item_post_photo_image, "field 'iv_image'", ImageView.class);
    target.iv_remove = Utils.findRequiredViewAsType(source, R.id.iv_item_post_photo_remove, "field 'iv_remove'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostPhotoAdapter.ViewHolder target = this.target;
    // Because target is read and then set to null, a second unbind() call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_image = null;
    target.iv_remove = null;
  }
}
