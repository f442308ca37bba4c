/*
 * Links HomeActivity's tab fields to the views in its layout and later releases them. The
 * one-argument constructor searches the window's decor view, and the two-argument one searches any
 * given root. Each view must exist there with the expected type, or the lookup fails and names the
 * field. unbind clears the stored target and every field it set, and it can succeed only once.
 */
package com.dalvodex.fdsg.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvodex.fdsg.R;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; this is how a second unbind is detected.
   */
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Using the whole window as the search root finds views anywhere in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // Some ids differ from the field names; for example, iv_tab1_home is read from
    // R.id.iv_tab_home. The quoted string names the field when a lookup fails.
    target.ll_tab1_home = Utils.findRequiredViewAsType(source, R.id.ll_tab1_home, "field 'll_tab1_home'", LinearLayout.class);
    target.iv_tab1_home = Utils.findRequiredViewAsType(source, R.id.iv_tab_home, "field 'iv_tab1_home'", ImageView.class);
    target.tv_tab1_home = Utils.findRequiredViewAsType(source, R.id.tv_tab_home, "field 'tv_tab1_home'", TextView.class);
    target.ll_tab2_deals = Utils.findRequiredViewAsType(source, R.id.ll_tab2_deals, "field 'll_tab2_deals'", LinearLayout.class);
    target.iv_tab2_deals = Utils.findRequiredViewAsType(source, R.id.iv_tab_deals, "field 'iv_tab2_deals'", ImageView.class);
    target.tv_tab2_deals = Utils.findRequiredViewAsType(source, R.id.tv_tab_deals, "field 'tv_tab2_deals'", TextView.class);
    target.iv_tab3_qr = Utils.findRequiredViewAsType(source, R.id.iv_tab_qr, "field 'iv_tab3_qr'", ImageView.class);
    target.fl_tab3_qrScanner = Utils.findRequiredViewAsType(source, R.id.fl_tab3_qrScanner, "field 'fl_tab3_qrScanner'", FrameLayout.class);
    target.ll_tab4_catagories = Utils.findRequiredViewAsType(source, R.id.ll_tab4_catagories, "field 'll_tab4_catagories'", LinearLayout.class);
    target.iv_tab4_catagories = Utils.findRequiredViewAsType(source, R.id.iv_tab_catagories, "field 'iv_tab4_catagories'", ImageView.class);
    target.tv_tab4_catagories = Utils.findRequiredViewAsType(source, R.id.tv_tab_catagories, "field 'tv_tab4_catagories'", TextView.class);
    target.ll_tab5_user_profile = Utils.findRequiredViewAsType(source, R.id.ll_tab5_user_profile, "field 'll_tab5_user_profile'", LinearLayout.class);
    target.iv_tab5_user_profile = Utils.findRequiredViewAsType(source, R.id.iv_tab_user_profile, "field 'iv_tab5_user_profile'", ImageView.class);
    target.tv_tab5_user_profile = Utils.findRequiredViewAsType(source, R.id.tv_tab_user_profile, "field 'tv_tab5_user_profile'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views.
    target.ll_tab1_home = null;
    target.iv_tab1_home = null;
    target.tv_tab1_home = null;
    target.ll_tab2_deals = null;
    target.iv_tab2_deals = null;
    target.tv_tab2_deals = null;
    target.iv_tab3_qr = null;
    target.fl_tab3_qrScanner = null;
    target.ll_tab4_catagories = null;
    target.iv_tab4_catagories = null;
    target.tv_tab4_catagories = null;
    target.ll_tab5_user_profile = null;
    target.iv_tab5_user_profile = null;
    target.tv_tab5_user_profile = null;
  }
}
