/*
 * Binds the distributor login screen's seven view fields to their layout ids and clears them
 * again. The one-argument constructor searches the activity's decor view, and the two-argument one
 * searches any root it is given. Each lookup goes through findRequiredViewAsType, which fails with
 * the field name in its message when a view is missing or of another type. unbind nulls target
 * before the fields, so a second call throws IllegalStateException instead of running again.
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

public class LoginDistributorActivity_ViewBinding implements Unbinder {
  private LoginDistributorActivity target;

  @UiThread
  public LoginDistributorActivity_ViewBinding(LoginDistributorActivity target) {
    // The decor view is the root of the whole window, so every view added by setContentView can be
    // reached from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginDistributorActivity_ViewBinding(LoginDistributorActivity target, View source) {
    this.target = target;

    target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
    target.iv_toolbar_back = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_back, "field 'iv_toolbar_back'", ImageView.class);
    target.et_username = Utils.findRequiredViewAsType(source, R.id.et_login_distributor_username, "field 'et_username'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_login_distributor_password, "field 'et_password'", EditText.class);
    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login_distributor_login, "field 'btn_login'", Button.class);
    target.tv_forgetPassword = Utils.findRequiredViewAsType(source, R.id.tv_login_distributor_forgetPassword, "field 'tv_forgetPassword'", TextView.class);
    target.tv_register = Utils.findRequiredViewAsType(source, R.id.tv_login_distributor_register, "field 'tv_register'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginDistributorActivity target = this.target;
    // Reading and checking the target before any field is cleared ensures a repeated unbind fails
    // at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_toolbar_title = null;
    target.iv_toolbar_back = null;
    target.et_username = null;
    target.et_password = null;
    target.btn_login = null;
    target.tv_forgetPassword = null;
    target.tv_register = null;
  }
}
