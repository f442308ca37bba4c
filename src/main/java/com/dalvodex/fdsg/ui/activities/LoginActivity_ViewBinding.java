/*
 * Looks up each view by ID under the activity's window or a given root view and assigns it to the
 * matching LoginActivity field. unbind sets those fields back to null. Each lookup is required, so
 * a missing or wrongly typed view fails at bind time, with the field name in the message.
 */
package com.dalvodex.fdsg.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvodex.fdsg.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run, as
    // it does before ButterKnife.bind in bindUI.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
    target.iv_toolbar_back = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_back, "field 'iv_toolbar_back'", ImageView.class);
    target.et_username = Utils.findRequiredViewAsType(source, R.id.et_login_username, "field 'et_username'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'et_password'", EditText.class);
    target.rg_userType = Utils.findRequiredViewAsType(source, R.id.rg_login_userType, "field 'rg_userType'", RadioGroup.class);
    target.rbtn_user_fdsg = Utils.findRequiredViewAsType(source, R.id.rbtn_login_fdsg, "field 'rbtn_user_fdsg'", RadioButton.class);
    target.rbtn_user_distributor = Utils.findRequiredViewAsType(source, R.id.rbtn_login_distributor, "field 'rbtn_user_distributor'", RadioButton.class);
    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login_login, "field 'btn_login'", Button.class);
    target.tv_forgetPassword = Utils.findRequiredViewAsType(source, R.id.tv_login_forgetPassword, "field 'tv_forgetPassword'", TextView.class);
    target.iv_facebook = Utils.findRequiredViewAsType(source, R.id.iv_login_facebook, "field 'iv_facebook'", ImageView.class);
    target.iv_googlePlus = Utils.findRequiredViewAsType(source, R.id.iv_login_googlePlus, "field 'iv_googlePlus'", ImageView.class);
    target.ll_socialMediaLogin = Utils.findRequiredViewAsType(source, R.id.ll_socialMediaLogin, "field 'll_socialMediaLogin'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_toolbar_title = null;
    target.iv_toolbar_back = null;
    target.et_username = null;
    target.et_password = null;
    target.rg_userType = null;
    target.rbtn_user_fdsg = null;
    target.rbtn_user_distributor = null;
    target.btn_login = null;
    target.tv_forgetPassword = null;
    target.iv_facebook = null;
    target.iv_googlePlus = null;
    target.ll_socialMediaLogin = null;
  }
}
