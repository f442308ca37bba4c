/*
 * Connects PostFlyerDetailsFragment to the fourteen views of its layout, and later disconnects
 * them. The constructor looks up each view id in the source view and stores it in the matching
 * field of the fragment. unbind then sets every one of those fields back to null. The constructor
 * must run before the fields are used, and unbind may run only once per binding.
 */
package com.dalvodex.fdsg.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvodex.fdsg.R;

public class PostFlyerDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until unbind; null means the bindings were already
   * cleared.
   */
  private PostFlyerDetailsFragment target;

  @UiThread
  public PostFlyerDetailsFragment_ViewBinding(PostFlyerDetailsFragment target, View source) {
    // The target is stored first so that unbind can reach the fragment whose fields it must clear.
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type, and the
    // quoted field name identifies which lookup failed.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_blueToolbarTitle, "field 'tv_title'", TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_blueToolbarBack, "field 'iv_back'", ImageView.class);
    target.et_address1 = Utils.findRequiredViewAsType(source, R.id.et_post_details_address1, "field 'et_address1'", EditText.class);
    target.et_address2 = Utils.findRequiredViewAsType(source, R.id.et_post_details_address2, "field 'et_address2'", EditText.class);
    target.et_email = Utils.findRequiredViewAsType(source, R.id.et_post_details_email, "field 'et_email'", EditText.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_post_details_phone, "field 'et_phone'", EditText.class);
    target.et_postalCode = Utils.findRequiredViewAsType(source, R.id.et_post_details_postalCode, "field 'et_postalCode'", EditText.class);
    target.et_website = Utils.findRequiredViewAsType(source, R.id.et_post_details_website, "field 'et_website'", EditText.class);
    target.et_expiryDate = Utils.findRequiredViewAsType(source, R.id.et_post_details_expiryDate, "field 'et_expiryDate'", EditText.class);
    target.btn_saveAsDraft = Utils.findRequiredViewAsType(source, R.id.btn_post_details_saveAsDraft, "field 'btn_saveAsDraft'", Button.class);
    target.btn_placeListing = Utils.findRequiredViewAsType(source, R.id.btn_post_details_placeListing, "field 'btn_placeListing'", Button.class);
    target.tv_preview = Utils.findRequiredViewAsType(source, R.id.tv_post_details_preview, "field 'tv_preview'", TextView.class);
    target.btn_cancel = Utils.findRequiredViewAsType(source, R.id.btn_post_details_cancel, "field 'btn_cancel'", Button.class);
    target.tv_hintSaveAsDraft = Utils.findRequiredViewAsType(source, R.id.tv_post_details_hintSaveAsDraft, "field 'tv_hintSaveAsDraft'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is cleared before any view is released, so a
    // second call to unbind reaches the exception instead of running again.
    PostFlyerDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field keeps the fragment from holding views after they are released; a field
    // read after this point is null.
    target.tv_title = null;
    target.iv_back = null;
    target.et_address1 = null;
    target.et_address2 = null;
    target.et_email = null;
    target.et_phone = null;
    target.et_postalCode = null;
    target.et_website = null;
    target.et_expiryDate = null;
    target.btn_saveAsDraft = null;
    target.btn_placeListing = null;
    target.tv_preview = null;
    target.btn_cancel = null;
    target.tv_hintSaveAsDraft = null;
  }
}
