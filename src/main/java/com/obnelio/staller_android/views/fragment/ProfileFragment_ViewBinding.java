/*
 * Binds thirteen views of ProfileFragment's layout to its fields by id (six TextViews, two
 * ImageViews and five LinearLayout rows), and unbind nulls each of them again. When unbind
 * finishes, the fragment holds none of these view references, and calling it a second time throws
 * IllegalStateException.
 */
package com.obnelio.staller_android.views.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnelio.staller_android.R;

@SuppressWarnings("ALL")
public class ProfileFragment_ViewBinding<T extends ProfileFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ProfileFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent from source or the view found is of another type, and
    // the message names the field being bound.
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.txtEmailAddress, "field 'mEmail'", TextView.class);
    target.profilePhoto = Utils.findRequiredViewAsType(source, R.id.profile_photo, "field 'profilePhoto'", ImageView.class);
    // The logout control is bound as a TextView, so the view with that id must be a TextView or a
    // subclass of it.
    target.btnLogout = Utils.findRequiredViewAsType(source, R.id.btnLogout, "field 'btnLogout'", TextView.class);
    target.hoverIv = Utils.findRequiredViewAsType(source, R.id.hoverIv, "field 'hoverIv'", ImageView.class);
    // The five settings entries are bound as LinearLayout, so each of these ids must name a
    // LinearLayout or a subclass in the layout.
    target.changePwd = Utils.findRequiredViewAsType(source, R.id.change_pwd, "field 'changePwd'", LinearLayout.class);
    target.paymentSettings = Utils.findRequiredViewAsType(source, R.id.payment_settings, "field 'paymentSettings'", LinearLayout.class);
    target.termsAndConditions = Utils.findRequiredViewAsType(source, R.id.terms_and_cond, "field 'termsAndConditions'", LinearLayout.class);
    target.privacyPolicy = Utils.findRequiredViewAsType(source, R.id.privacy_policy, "field 'privacyPolicy'", LinearLayout.class);
    target.custSupport = Utils.findRequiredViewAsType(source, R.id.cust_support, "field 'custSupport'", LinearLayout.class);
    target.firstLastTv = Utils.findRequiredViewAsType(source, R.id.firstLastTv, "field 'firstLastTv'", TextView.class);
    target.countyCodeTv = Utils.findRequiredViewAsType(source, R.id.countyCodeTv, "field 'countyCodeTv'", TextView.class);
    target.mobileNumTv = Utils.findRequiredViewAsType(source, R.id.mobileNumTv, "field 'mobileNumTv'", TextView.class);
    target.editProfileTv = Utils.findRequiredViewAsType(source, R.id.editProfileTv, "field 'editProfileTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound marker: after the first unbind it is null, so a further call
    // throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEmail = null;
    target.profilePhoto = null;
    target.btnLogout = null;
    target.hoverIv = null;
    target.changePwd = null;
    target.paymentSettings = null;
    target.termsAndConditions = null;
    target.privacyPolicy = null;
    target.custSupport = null;
    target.firstLastTv = null;
    target.countyCodeTv = null;
    target.mobileNumTv = null;
    target.editProfileTv = null;

    this.target = null;
  }
}
