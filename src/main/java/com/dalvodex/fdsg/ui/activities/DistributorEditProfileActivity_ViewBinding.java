/*
 * The one-argument constructor searches the activity window's decor view, so setContentView must
 * already have run. The two-argument form accepts any root view that contains these ids. Each
 * lookup pairs a resource id with a field, and it fails with an exception naming that field when
 * the view is missing or has another type. The layout ids and the field types must therefore
 * change together with this class.
 */
package com.dalvodex.fdsg.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvodex.fdsg.R;

/**
 * Fills DistributorEditProfileActivity's bound view fields from the inflated layout; unbind() nulls them again.
 */
public class DistributorEditProfileActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can clear it; null means the bindings have already been released.
   */
  private DistributorEditProfileActivity target;

  @UiThread
  public DistributorEditProfileActivity_ViewBinding(DistributorEditProfileActivity target) {
    // Searching from the decor view reaches every id in the window, including the toolbar views
    // bound at the end.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DistributorEditProfileActivity_ViewBinding(DistributorEditProfileActivity target, View source) {
    this.target = target;

    // The quoted field description appears only in the exception message when a lookup fails.
    // Fields are assigned directly, so they must not be private in the activity.
    target.et_firstName = Utils.findRequiredViewAsType(source, R.id.et_edit_distributor_firstName, "field 'et_firstName'", EditText.class);
    target.et_lastName = Utils.findRequiredViewAsType(source, R.id.et_edit_distributor_lastName, "field 'et_lastName'", EditText.class);
    target.et_username = Utils.findRequiredViewAsType(source, R.id.et_edit_distributor_username, "field 'et_username'", EditText.class);
    target.et_email = Utils.findRequiredViewAsType(source, R.id.et_edit_distributor_email, "field 'et_email'", EditText.class);
    target.et_dateOfBirth = Utils.findRequiredViewAsType(source, R.id.et_edit_distributor_dateOfBirth, "field 'et_dateOfBirth'", EditText.class);
    target.et_address = Utils.findRequiredViewAsType(source, R.id.et_edit_distributor_address, "field 'et_address'", EditText.class);
    target.et_postalCode = Utils.findRequiredViewAsType(source, R.id.et_edit_distributor_postalCode, "field 'et_postalCode'", EditText.class);
    target.et_payNow = Utils.findRequiredViewAsType(source, R.id.et_edit_distributor_payNow, "field 'et_payNow'", EditText.class);
    target.et_gender = Utils.findRequiredViewAsType(source, R.id.et_edit_distributor_gender, "field 'et_gender'", EditText.class);
    target.et_contactNo = Utils.findRequiredViewAsType(source, R.id.et_edit_distributor_contactNo, "field 'et_contactNo'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_edit_distributor_password, "field 'et_password'", EditText.class);
    target.et_confirmPassword = Utils.findRequiredViewAsType(source, R.id.et_edit_distributor_confirmPassword, "field 'et_confirmPassword'", EditText.class);
    target.et_signature = Utils.findRequiredViewAsType(source, R.id.et_edit_distributor_signature, "field 'et_signature'", EditText.class);
    // These field names differ from their ids (tv_hasPayNow is bound to the "yes" view,
    // tv_noPayNow to the "no" view). Renaming either side means editing this line.
    target.tv_hasPayNow = Utils.findRequiredViewAsType(source, R.id.tv_edit_distributor_yes, "field 'tv_hasPayNow'", TextView.class);
    target.tv_noPayNow = Utils.findRequiredViewAsType(source, R.id.tv_edit_distributor_no, "field 'tv_noPayNow'", TextView.class);
    target.tv_deactivate = Utils.findRequiredViewAsType(source, R.id.tv_edit_distributor_deactivate, "field 'tv_deactivate'", TextView.class);
    target.tv_termsAndConditions = Utils.findRequiredViewAsType(source, R.id.tv_edit_distributor_termsAndConditions, "field 'tv_termsAndConditions'", TextView.class);
    target.tv_privacyPolicy = Utils.findRequiredViewAsType(source, R.id.tv_edit_distributor_privacyPolicy, "field 'tv_privacyPolicy'", TextView.class);
    target.btn_editProfile = Utils.findRequiredViewAsType(source, R.id.btn_edit_distributor_edit, "field 'btn_editProfile'", Button.class);
    target.btn_logout = Utils.findRequiredViewAsType(source, R.id.btn_edit_distributor_logout, "field 'btn_logout'", Button.class);
    target.ivFrontImage = Utils.findRequiredViewAsType(source, R.id.iv_edit_distributor_frontImage, "field 'ivFrontImage'", ImageView.class);
    target.ivBackImage = Utils.findRequiredViewAsType(source, R.id.iv_edit_distributor_backImage, "field 'ivBackImage'", ImageView.class);
    target.rl_expressPayment = Utils.findRequiredViewAsType(source, R.id.rl_edit_distributor_expressPayment, "field 'rl_expressPayment'", RelativeLayout.class);
    // The toolbar views use ids without the edit_distributor prefix, so they are looked up under
    // those plain toolbar ids.
    target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_blueToolbarTitle, "field 'tv_toolbar_title'", TextView.class);
    target.iv_toolbar_back = Utils.findRequiredViewAsType(source, R.id.iv_blueToolbarBack, "field 'iv_toolbar_back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DistributorEditProfileActivity target = this.target;
    // A second unbind throws instead of returning quietly, which exposes a double release by the
    // caller.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A local copy is used because the stored reference is dropped at once; the fields are then
    // nulled through that copy.
    this.target = null;

    // Nulling each view lets the layout be collected while the activity object is still
    // referenced. Every field assigned in the constructor needs a matching line here.
    target.et_firstName = null;
    target.et_lastName = null;
    target.et_username = null;
    target.et_email = null;
    target.et_dateOfBirth = null;
    target.et_address = null;
    target.et_postalCode = null;
    target.et_payNow = null;
    target.et_gender = null;
    target.et_contactNo = null;
    target.et_password = null;
    target.et_confirmPassword = null;
    target.et_signature = null;
    target.tv_hasPayNow = null;
    target.tv_noPayNow = null;
    target.tv_deactivate = null;
    target.tv_termsAndConditions = null;
    target.tv_privacyPolicy = null;
    target.btn_editProfile = null;
    target.btn_logout = null;
    target.ivFrontImage = null;
    target.ivBackImage = null;
    target.rl_expressPayment = null;
    target.tv_toolbar_title = null;
    target.iv_toolbar_back = null;
  }
}
