/*
 * Assigns twenty views of the edit-profile layout to fields of EditProfileActivity by id, casting
 * each to its declared view type. No click listeners are set here; any handling of these views is
 * left to the activity. unbind sets all twenty fields, and then the target itself, to null.
 */
package com.obnelio.staller_android.views.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnelio.staller_android.R;

public class EditProfileActivity_ViewBinding<T extends EditProfileActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EditProfileActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found or the view is not of the given class;
    // the quoted text names the field in that error.
    target.mRemovePhoto = Utils.findRequiredViewAsType(source, R.id.remove_txt, "field 'mRemovePhoto'", TextView.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.txtEmailAddress, "field 'mEmail'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.cancel_action, "field 'btnCancel'", ImageView.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.save_action, "field 'btnSave'", ImageView.class);
    target.profilePhoto = Utils.findRequiredViewAsType(source, R.id.profile_photo, "field 'profilePhoto'", ImageView.class);
    target.btnLogout = Utils.findRequiredViewAsType(source, R.id.btnLogout, "field 'btnLogout'", LinearLayout.class);
    target.updatePhoto = Utils.findRequiredViewAsType(source, R.id.update_photo, "field 'updatePhoto'", LinearLayout.class);
    target.uploadProof = Utils.findRequiredViewAsType(source, R.id.uploadProof, "field 'uploadProof'", LinearLayout.class);
    target.changePwd = Utils.findRequiredViewAsType(source, R.id.change_pwd, "field 'changePwd'", RelativeLayout.class);
    target.paymentSettings = Utils.findRequiredViewAsType(source, R.id.payment_settings, "field 'paymentSettings'", RelativeLayout.class);
    target.termsAndConditions = Utils.findRequiredViewAsType(source, R.id.terms_and_cond, "field 'termsAndConditions'", RelativeLayout.class);
    target.privacyPolicy = Utils.findRequiredViewAsType(source, R.id.privacy_policy, "field 'privacyPolicy'", RelativeLayout.class);
    target.etFirstName = Utils.findRequiredViewAsType(source, R.id.etFirstName, "field 'etFirstName'", EditText.class);
    target.etLastName = Utils.findRequiredViewAsType(source, R.id.etLastName, "field 'etLastName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.etDisplayName = Utils.findRequiredViewAsType(source, R.id.etDisplayName, "field 'etDisplayName'", EditText.class);
    // Bound as TextView, so the activity field etAddress must be declared as TextView or one of
    // its supertypes.
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.etAddress, "field 'etAddress'", TextView.class);
    target.txtFilename = Utils.findRequiredViewAsType(source, R.id.txtFilename, "field 'txtFilename'", TextView.class);
    target.proofFile = Utils.findRequiredViewAsType(source, R.id.proofFile, "field 'proofFile'", RelativeLayout.class);
    // The last binding; every field set here is cleared again in unbind.
    target.etCountryCode = Utils.findRequiredViewAsType(source, R.id.etCountryCode, "field 'etCountryCode'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRemovePhoto = null;
    target.mEmail = null;
    target.btnCancel = null;
    target.btnSave = null;
    target.profilePhoto = null;
    target.btnLogout = null;
    target.updatePhoto = null;
    target.uploadProof = null;
    target.changePwd = null;
    target.paymentSettings = null;
    target.termsAndConditions = null;
    target.privacyPolicy = null;
    target.etFirstName = null;
    target.etLastName = null;
    target.etPhone = null;
    target.etDisplayName = null;
    target.etAddress = null;
    target.txtFilename = null;
    target.proofFile = null;
    target.etCountryCode = null;

    // Clearing target last marks this binding as used, so the guard above rejects a later call.
    this.target = null;
  }
}
