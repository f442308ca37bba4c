/*
 * Looks up each of the profile screen's views by resource ID and writes it into the matching field
 * of a UserProfileActivity: the toolbar title and back icon, the form fields, the two buttons and
 * the four text links. unbind later sets all of those fields back to null. The constructor must
 * run after the activity's content view is set. A binding can be unbound only once.
 */
package com.dalvodex.fdsg.ui.activities;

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

public class UserProfileActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is kept only so unbind can reach it, and unbind sets it to null,
   * which is how a second unbind is detected.
   */
  private UserProfileActivity target;

  @UiThread
  public UserProfileActivity_ViewBinding(UserProfileActivity target) {
    // Uses the window's decor view as the search root, so every view in the activity, toolbar
    // included, can be found; the content view must already be set or the lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserProfileActivity_ViewBinding(UserProfileActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call searches under source for the ID and casts the result to
    // the given class; a missing ID or wrong view type throws immediately, with the quoted field
    // name in the message.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_blueToolbarTitle, "field 'tv_title'", TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_blueToolbarBack, "field 'iv_back'", ImageView.class);
    target.et_firstName = Utils.findRequiredViewAsType(source, R.id.et_profile_firstName, "field 'et_firstName'", EditText.class);
    target.et_lastName = Utils.findRequiredViewAsType(source, R.id.et_profile_lastName, "field 'et_lastName'", EditText.class);
    target.et_email = Utils.findRequiredViewAsType(source, R.id.et_profile_email, "field 'et_email'", EditText.class);
    target.et_dateOfBirth = Utils.findRequiredViewAsType(source, R.id.et_profile_dateOfBirth, "field 'et_dateOfBirth'", EditText.class);
    target.et_address = Utils.findRequiredViewAsType(source, R.id.et_profile_address, "field 'et_address'", EditText.class);
    target.et_postalCode = Utils.findRequiredViewAsType(source, R.id.et_profile_postalCode, "field 'et_postalCode'", EditText.class);
    target.et_gender = Utils.findRequiredViewAsType(source, R.id.et_profile_gender, "field 'et_gender'", EditText.class);
    target.et_contactNo = Utils.findRequiredViewAsType(source, R.id.et_profile_contactNo, "field 'et_contactNo'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_profile_password, "field 'et_password'", EditText.class);
    target.et_confirmPassword = Utils.findRequiredViewAsType(source, R.id.et_profile_confirmPassword, "field 'et_confirmPassword'", EditText.class);
    target.btn_logout = Utils.findRequiredViewAsType(source, R.id.btn_profile_logout, "field 'btn_logout'", Button.class);
    // The field and ID names differ here: btn_editProfile comes from btn_profile_done, so a layout
    // change must keep that ID.
    target.btn_editProfile = Utils.findRequiredViewAsType(source, R.id.btn_profile_done, "field 'btn_editProfile'", Button.class);
    target.tv_deactivate = Utils.findRequiredViewAsType(source, R.id.tv_profile_deactivate, "field 'tv_deactivate'", TextView.class);
    target.tv_termsAndConditions = Utils.findRequiredViewAsType(source, R.id.tv_profile_termsAndConditions, "field 'tv_termsAndConditions'", TextView.class);
    target.tv_privacyPolicy = Utils.findRequiredViewAsType(source, R.id.tv_profile_privacyPolicy, "field 'tv_privacyPolicy'", TextView.class);
    target.tv_faq = Utils.findRequiredViewAsType(source, R.id.tv_profile_faq, "field 'tv_faq'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the nulling below can still
    // reach the activity.
    UserProfileActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This list must mirror the assignments in the constructor; a field added there but not here
    // keeps its view referenced after unbind.
    target.tv_title = null;
    target.iv_back = null;
    target.et_firstName = null;
    target.et_lastName = null;
    target.et_email = null;
    target.et_dateOfBirth = null;
    target.et_address = null;
    target.et_postalCode = null;
    target.et_gender = null;
    target.et_contactNo = null;
    target.et_password = null;
    target.et_confirmPassword = null;
    target.btn_logout = null;
    target.btn_editProfile = null;
    target.tv_deactivate = null;
    target.tv_termsAndConditions = null;
    target.tv_privacyPolicy = null;
    target.tv_faq = null;
  }
}
