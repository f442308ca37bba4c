/*
 * Connects the widgets of the distributor registration layout to RegisterDistributorActivity's
 * fields and clears them on unbind. It uses the same field names as the plain registration
 * binding, but every form ID carries the distributor prefix. It also adds a PayNow field, a
 * signature field, front and back images, and yes/no text views. The constructor fills all fields
 * or throws at the first missing view; unbind nulls the same fields and forgets the target, so it
 * can run only once.
 */
package com.dalvodex.fdsg.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvodex.fdsg.R;

public class RegisterDistributorActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; that null is what makes a repeated unbind throw.
   */
  private RegisterDistributorActivity target;

  /**
   * Searches the whole window through its decor view, which exists only after the activity has set
   * its content.
   */
  @UiThread
  public RegisterDistributorActivity_ViewBinding(RegisterDistributorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException naming the field when the ID is absent or not of the
   * requested widget type.
   */
  @UiThread
  public RegisterDistributorActivity_ViewBinding(RegisterDistributorActivity target,
      View source) {
    this.target = target;

    // The two toolbar IDs have no distributor prefix and are shared with the plain registration
    // layout. Every other ID below is specific to the distributor layout.
    target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
    target.iv_toolbar_back = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_back, "field 'iv_toolbar_back'", ImageView.class);
    // The field names match RegisterActivity's even though the IDs differ, so code reading these
    // fields sees the distributor widgets.
    target.et_firstName = Utils.findRequiredViewAsType(source, R.id.et_register_distributor_firstName, "field 'et_firstName'", EditText.class);
    target.et_lastName = Utils.findRequiredViewAsType(source, R.id.et_register_distributor_lastName, "field 'et_lastName'", EditText.class);
    target.et_register_username = Utils.findRequiredViewAsType(source, R.id.et_register_distributor_username, "field 'et_register_username'", EditText.class);
    target.et_register_email = Utils.findRequiredViewAsType(source, R.id.et_register_distributor_email, "field 'et_register_email'", EditText.class);
    target.et_register_dateOfBirth = Utils.findRequiredViewAsType(source, R.id.et_register_distributor_dateOfBirth, "field 'et_register_dateOfBirth'", EditText.class);
    target.et_register_address = Utils.findRequiredViewAsType(source, R.id.et_register_distributor_address, "field 'et_register_address'", EditText.class);
    target.et_register_postalCode = Utils.findRequiredViewAsType(source, R.id.et_register_distributor_postalCode, "field 'et_register_postalCode'", EditText.class);
    target.et_register_gender = Utils.findRequiredViewAsType(source, R.id.et_register_distributor_gender, "field 'et_register_gender'", EditText.class);
    target.et_register_contactNo = Utils.findRequiredViewAsType(source, R.id.et_register_distributor_contactNo, "field 'et_register_contactNo'", EditText.class);
    target.et_register_password = Utils.findRequiredViewAsType(source, R.id.et_register_distributor_password, "field 'et_register_password'", EditText.class);
    target.et_register_confirmPassword = Utils.findRequiredViewAsType(source, R.id.et_register_distributor_confirmPassword, "field 'et_register_confirmPassword'", EditText.class);
    // These four fields (PayNow, signature, and the front and back images) have no counterpart in
    // the plain registration binding.
    target.et_register_payNow = Utils.findRequiredViewAsType(source, R.id.et_register_distributor_payNow, "field 'et_register_payNow'", EditText.class);
    target.et_signature = Utils.findRequiredViewAsType(source, R.id.et_register_distributor_signature, "field 'et_signature'", EditText.class);
    target.ivFrontImage = Utils.findRequiredViewAsType(source, R.id.iv_register_distributor_frontImage, "field 'ivFrontImage'", ImageView.class);
    target.ivBackImage = Utils.findRequiredViewAsType(source, R.id.iv_register_distributor_backImage, "field 'ivBackImage'", ImageView.class);
    target.btn_createAccount = Utils.findRequiredViewAsType(source, R.id.btn_register_distributor_createAccount, "field 'btn_createAccount'", Button.class);
    // tv_hasPayNow is bound to the "yes" ID and tv_noPayNow to the "no" ID, so the field names and
    // IDs do not match word for word here.
    target.tv_hasPayNow = Utils.findRequiredViewAsType(source, R.id.tv_register_distributor_yes, "field 'tv_hasPayNow'", TextView.class);
    target.tv_noPayNow = Utils.findRequiredViewAsType(source, R.id.tv_register_distributor_no, "field 'tv_noPayNow'", TextView.class);
    target.tv_termsAndConditions = Utils.findRequiredViewAsType(source, R.id.tv_register_distributor_termsAndConditions, "field 'tv_termsAndConditions'", TextView.class);
    target.tv_privacyPolicy = Utils.findRequiredViewAsType(source, R.id.tv_register_distributor_privacyPolicy, "field 'tv_privacyPolicy'", TextView.class);
    // Lookups run top to bottom, so a failure earlier in the list leaves this and any other later
    // fields unassigned.
    target.pbUserName = Utils.findRequiredViewAsType(source, R.id.pb_register_distributor_userName, "field 'pbUserName'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterDistributorActivity target = this.target;
    // Reading the target into a local before clearing it lets the fields still be nulled after
    // this.target is gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set by the constructor is nulled here, including the distributor-only ones, so
    // none may be read after unbind.
    target.tv_toolbar_title = null;
    target.iv_toolbar_back = null;
    target.et_firstName = null;
    target.et_lastName = null;
    target.et_register_username = null;
    target.et_register_email = null;
    target.et_register_dateOfBirth = null;
    target.et_register_address = null;
    target.et_register_postalCode = null;
    target.et_register_gender = null;
    target.et_register_contactNo = null;
    target.et_register_password = null;
    target.et_register_confirmPassword = null;
    target.et_register_payNow = null;
    target.et_signature = null;
    target.ivFrontImage = null;
    target.ivBackImage = null;
    target.btn_createAccount = null;
    target.tv_hasPayNow = null;
    target.tv_noPayNow = null;
    target.tv_termsAndConditions = null;
    target.tv_privacyPolicy = null;
    target.pbUserName = null;
  }
}
