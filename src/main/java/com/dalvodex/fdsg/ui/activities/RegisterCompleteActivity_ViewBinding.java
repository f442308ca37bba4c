/*
 * Binds the single continue button of RegisterCompleteActivity by resource ID and clears it again
 * on unbind. Once unbound, the target is forgotten, and a further unbind throws.
 */
package com.dalvodex.fdsg.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvodex.fdsg.R;

public class RegisterCompleteActivity_ViewBinding implements Unbinder {
  private RegisterCompleteActivity target;

  @UiThread
  public RegisterCompleteActivity_ViewBinding(RegisterCompleteActivity target) {
    // Defaults the lookup root to the window's decor view, so the activity's layout must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterCompleteActivity_ViewBinding(RegisterCompleteActivity target, View source) {
    this.target = target;

    // Throws if the layout lacks btn_continueToHome or it is not a Button.
    target.btn_continueToHome = Utils.findRequiredViewAsType(source, R.id.btn_continueToHome, "field 'btn_continueToHome'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterCompleteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the field drops the activity's only bound view reference.
    target.btn_continueToHome = null;
  }
}
