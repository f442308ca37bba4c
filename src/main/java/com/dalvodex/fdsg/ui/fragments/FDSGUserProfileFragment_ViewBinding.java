/*
 * Connects eleven views of the profile layout to fields of an FDSGUserProfileFragment and releases
 * them in unbind. The constructor needs the inflated root as source. After unbind, the fragment's
 * view fields are null and this binding no longer refers to the fragment.
 */
package com.dalvodex.fdsg.ui.fragments;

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

public class FDSGUserProfileFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; this is what marks the binding as used up.
   */
  private FDSGUserProfileFragment target;

  @UiThread
  public FDSGUserProfileFragment_ViewBinding(FDSGUserProfileFragment target, View source) {
    this.target = target;

    // Every id here must exist under source with the listed type, or the lookup throws and names
    // the field in its message. Removing a view from the layout therefore means removing its line
    // here and in unbind.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_blueToolbarTitle, "field 'tv_title'", TextView.class);
    target.iv_coverImage = Utils.findRequiredViewAsType(source, R.id.iv_profile_coverImage, "field 'iv_coverImage'", ImageView.class);
    target.iv_addCoverImage = Utils.findRequiredViewAsType(source, R.id.iv_profile_addCoverImage, "field 'iv_addCoverImage'", ImageView.class);
    target.iv_profileImage = Utils.findRequiredViewAsType(source, R.id.iv_profile_profileImage, "field 'iv_profileImage'", ImageView.class);
    target.iv_addProfileImage = Utils.findRequiredViewAsType(source, R.id.iv_profile_addProfileImage, "field 'iv_addProfileImage'", ImageView.class);
    target.tv_editTopSection = Utils.findRequiredViewAsType(source, R.id.tv_profile_editTopSection, "field 'tv_editTopSection'", TextView.class);
    target.tv_profileHolderName = Utils.findRequiredViewAsType(source, R.id.tv_profile_ownerName, "field 'tv_profileHolderName'", TextView.class);
    target.tv_profileOwnerDescription = Utils.findRequiredViewAsType(source, R.id.tv_profile_ownerDescription, "field 'tv_profileOwnerDescription'", TextView.class);
    target.et_profileOwnerDescription = Utils.findRequiredViewAsType(source, R.id.et_profile_ownerDescription, "field 'et_profileOwnerDescription'", EditText.class);
    target.btn_editMyProfile = Utils.findRequiredViewAsType(source, R.id.btn_profile_editMyProfile, "field 'btn_editMyProfile'", Button.class);
    target.tv_profileOwnerFullName = Utils.findRequiredViewAsType(source, R.id.tv_profile_ownerFullName, "field 'tv_profileOwnerFullName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FDSGUserProfileFragment target = this.target;
    // Calling unbind twice throws, because the first call cleared target before it nulled the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled in the same order they were bound, so the fragment holds no view
    // references once unbind returns.
    target.tv_title = null;
    target.iv_coverImage = null;
    target.iv_addCoverImage = null;
    target.iv_profileImage = null;
    target.iv_addProfileImage = null;
    target.tv_editTopSection = null;
    target.tv_profileHolderName = null;
    target.tv_profileOwnerDescription = null;
    target.et_profileOwnerDescription = null;
    target.btn_editMyProfile = null;
    target.tv_profileOwnerFullName = null;
  }
}
