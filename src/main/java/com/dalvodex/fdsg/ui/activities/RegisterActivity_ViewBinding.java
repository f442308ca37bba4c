/*
 * Connects the widgets of a RegisterActivity layout to that activity's fields and later lets them
 * go. A constructor looks up each widget by resource ID under a root view and assigns it to the
 * matching field on the target, so the activity can only use those fields once construction is
 * done. unbind then sets the same fields to null and forgets the target, and after that the
 * binding cannot be used again. Construction has to come after the layout is set, so that the IDs
 * exist in the view tree.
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

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields get filled. It is set to null by unbind, which is how a second
   * unbind is detected.
   */
  private RegisterActivity target;

  /**
   * Uses the window's decor view as the search root, so any view inflated into the activity's
   * window can be found.
   */
  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails with an IllegalStateException naming the field when its ID is absent or
   * holds another view type, so a layout edit that drops or retypes one of these views breaks
   * construction.
   */
  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
    target.iv_toolbar_back = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_back, "field 'iv_toolbar_back'", ImageView.class);
    target.iv_photo = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'iv_photo'", ImageView.class);
    // The field names and IDs differ from here on; for example, et_firstName is bound to
    // et_register_firstName. The quoted text in each call is only the field label used in the
    // failure message.
    target.et_firstName = Utils.findRequiredViewAsType(source, R.id.et_register_firstName, "field 'et_firstName'", EditText.class);
    target.et_lastName = Utils.findRequiredViewAsType(source, R.id.et_register_lastName, "field 'et_lastName'", EditText.class);
    target.et_register_username = Utils.findRequiredViewAsType(source, R.id.et_register_username, "field 'et_register_username'", EditText.class);
    target.et_register_email = Utils.findRequiredViewAsType(source, R.id.et_register_email, "field 'et_register_email'", EditText.class);
    target.et_register_dateOfBirth = Utils.findRequiredViewAsType(source, R.id.et_register_dateOfBirth, "field 'et_register_dateOfBirth'", EditText.class);
    target.et_register_address = Utils.findRequiredViewAsType(source, R.id.et_register_address, "field 'et_register_address'", EditText.class);
    target.et_register_postalCode = Utils.findRequiredViewAsType(source, R.id.et_register_postalCode, "field 'et_register_postalCode'", EditText.class);
    target.et_register_gender = Utils.findRequiredViewAsType(source, R.id.et_register_gender, "field 'et_register_gender'", EditText.class);
    target.et_register_contactNo = Utils.findRequiredViewAsType(source, R.id.et_register_contactNo, "field 'et_register_contactNo'", EditText.class);
    target.et_register_password = Utils.findRequiredViewAsType(source, R.id.et_register_password, "field 'et_register_password'", EditText.class);
    target.et_register_confirmPassword = Utils.findRequiredViewAsType(source, R.id.et_register_confirmPassword, "field 'et_register_confirmPassword'", EditText.class);
    target.btn_createAccount = Utils.findRequiredViewAsType(source, R.id.btn_register_createAccount, "field 'btn_createAccount'", Button.class);
    target.tv_termsAndConditions = Utils.findRequiredViewAsType(source, R.id.tv_register_termsAndConditions, "field 'tv_termsAndConditions'", TextView.class);
    target.tv_privacyPolicy = Utils.findRequiredViewAsType(source, R.id.tv_register_privacyPolicy, "field 'tv_privacyPolicy'", TextView.class);
    // Lookups run in order, so a missing view earlier in the list stops the constructor before the
    // fields after it are assigned.
    target.pbUserName = Utils.findRequiredViewAsType(source, R.id.pb_register_userName, "field 'pbUserName'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // A second call throws instead of silently doing nothing, because the first call already
    // cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to its views, so none of these
    // fields may be read after unbind.
    target.tv_toolbar_title = null;
    target.iv_toolbar_back = null;
    target.iv_photo = null;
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
    target.btn_createAccount = null;
    target.tv_termsAndConditions = null;
    target.tv_privacyPolicy = null;
    target.pbUserName = null;
  }
}
