/*
 * Fills ForgetPassword's toolbar, email, radio and button fields by id from the window's decor
 * view, and clears them on unbind. Each lookup is required, so a missing view or one of the wrong
 * type stops binding with an exception naming the field. unbind nulls all seven fields and throws
 * if called a second time.
 */
package com.dalvodex.fdsg.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvodex.fdsg.R;

public class ForgetPassword_ViewBinding implements Unbinder {
  private ForgetPassword target;

  @UiThread
  public ForgetPassword_ViewBinding(ForgetPassword target) {
    // The decor view is used as the root, so views anywhere in the content layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPassword_ViewBinding(ForgetPassword target, View source) {
    this.target = target;

    // The quoted description appears only in the error for a missing or mistyped view.
    target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
    target.iv_toolbar_back = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_back, "field 'iv_toolbar_back'", ImageView.class);
    target.et_email = Utils.findRequiredViewAsType(source, R.id.et_forgot_email, "field 'et_email'", EditText.class);
    target.rg_userType = Utils.findRequiredViewAsType(source, R.id.rg_forgot_userType, "field 'rg_userType'", RadioGroup.class);
    target.rbtn_user_fdsg = Utils.findRequiredViewAsType(source, R.id.rbtn_forgot_fdsg, "field 'rbtn_user_fdsg'", RadioButton.class);
    target.rbtn_user_distributor = Utils.findRequiredViewAsType(source, R.id.rbtn_forgot_distributor, "field 'rbtn_user_distributor'", RadioButton.class);
    target.btn_requestPassword = Utils.findRequiredViewAsType(source, R.id.btn_forgot_requestPassword, "field 'btn_requestPassword'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPassword target = this.target;
    // The target is null after the first unbind, so a repeated call is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_toolbar_title = null;
    target.iv_toolbar_back = null;
    target.et_email = null;
    target.rg_userType = null;
    target.rbtn_user_fdsg = null;
    target.rbtn_user_distributor = null;
    target.btn_requestPassword = null;
  }
}
