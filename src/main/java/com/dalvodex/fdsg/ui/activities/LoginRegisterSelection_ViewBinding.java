/*
 * Binds the selection screen's five view fields by id and clears them again. The one-argument
 * constructor searches the window's decor view, and the other searches any root passed in.
 * findRequiredViewAsType fails with the field name when a view is missing or has another type.
 * unbind nulls target before the fields, so a second call throws IllegalStateException instead of
 * running again.
 */
package com.dalvodex.fdsg.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvodex.fdsg.R;

public class LoginRegisterSelection_ViewBinding implements Unbinder {
  private LoginRegisterSelection target;

  @UiThread
  public LoginRegisterSelection_ViewBinding(LoginRegisterSelection target) {
    // The decor view is the window's root, so every view inflated by setContentView can be reached
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginRegisterSelection_ViewBinding(LoginRegisterSelection target, View source) {
    this.target = target;

    target.btn_createAccount = Utils.findRequiredViewAsType(source, R.id.btn_createAccount, "field 'btn_createAccount'", Button.class);
    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", Button.class);
    target.tv_forgetPassword = Utils.findRequiredViewAsType(source, R.id.tv_forgetPassword, "field 'tv_forgetPassword'", TextView.class);
    target.iv_googlePlus = Utils.findRequiredViewAsType(source, R.id.iv_googlePlus, "field 'iv_googlePlus'", ImageView.class);
    target.iv_facebook = Utils.findRequiredViewAsType(source, R.id.iv_facebook, "field 'iv_facebook'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginRegisterSelection target = this.target;
    // The target is checked before anything is cleared, so a repeated unbind fails without
    // touching the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_createAccount = null;
    target.btn_login = null;
    target.tv_forgetPassword = null;
    target.iv_googlePlus = null;
    target.iv_facebook = null;
  }
}
