/*
 * Wires a SignUpPage activity to its sign-up form. The constructor fills fourteen fields from
 * source: the text inputs, the sign-up button, the terms checkbox and text, the skip and
 * have-account texts, and etCountryCode. Five of them (the button, checkbox, terms text, skip text
 * and have-account text) get a debouncing listener that calls signUpStaller with the tapped view,
 * so that one method handles every action. unbind nulls each field, detaches the five listeners
 * and then the target; a second call throws.
 */
package com.obnelio.staller_android.views.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnelio.staller_android.R;

public class SignUpPage_ViewBinding<T extends SignUpPage> implements Unbinder {
  protected T target;

  /**
   * Each field holds one of the five clickable views so unbind can remove its listener.
   */
  private View view2131297364;

  private View view2131297451;

  private View view2131297453;

  private View view2131297367;

  private View view2131296736;

  @UiThread
  public SignUpPage_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // All eight form inputs are required; any missing id stops binding with an exception naming
    // the field.
    target.edtFirstName = Utils.findRequiredViewAsType(source, R.id.edtFirstName, "field 'edtFirstName'", EditText.class);
    target.edtLastName = Utils.findRequiredViewAsType(source, R.id.edtLastName, "field 'edtLastName'", EditText.class);
    target.edtIdName = Utils.findRequiredViewAsType(source, R.id.edtIDCardName, "field 'edtIdName'", EditText.class);
    target.edtEmailId = Utils.findRequiredViewAsType(source, R.id.edtEmailS, "field 'edtEmailId'", EditText.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edtPasswordS, "field 'edtPassword'", EditText.class);
    target.edtConfirmPass = Utils.findRequiredViewAsType(source, R.id.edtConfirmPassS, "field 'edtConfirmPass'", EditText.class);
    // Bound as TextView, so the layout view under edtAddressS only needs to be a TextView or a
    // subclass.
    target.edtAddress = Utils.findRequiredViewAsType(source, R.id.edtAddressS, "field 'edtAddress'", TextView.class);
    target.edtPhoneNum = Utils.findRequiredViewAsType(source, R.id.edtPhoneNumS, "field 'edtPhoneNum'", EditText.class);
    // The description string names both the field and the method for the error message if the view
    // is missing.
    view = Utils.findRequiredView(source, R.id.singUpBtnS, "field 'signUpBtn' and method 'signUpStaller'");
    target.signUpBtn = Utils.castView(view, R.id.singUpBtnS, "field 'signUpBtn'", Button.class);
    view2131297364 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signUpStaller(p0);
      }
    });
    // The checkbox click also goes to signUpStaller, which receives the checkbox itself and can
    // read its state from it.
    view = Utils.findRequiredView(source, R.id.termConditionCB, "field 'termsCheckB' and method 'signUpStaller'");
    target.termsCheckB = Utils.castView(view, R.id.termConditionCB, "field 'termsCheckB'", CheckBox.class);
    view2131297451 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signUpStaller(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.termsConditionTv, "field 'termsCondTv' and method 'signUpStaller'");
    target.termsCondTv = Utils.castView(view, R.id.termsConditionTv, "field 'termsCondTv'", TextView.class);
    view2131297453 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signUpStaller(p0);
      }
    });
    // The skip and have-account texts share the same handler; the passed view is all that tells
    // each action apart.
    view = Utils.findRequiredView(source, R.id.skipSignUpTv, "field 'skipSignUpTv' and method 'signUpStaller'");
    target.skipSignUpTv = Utils.castView(view, R.id.skipSignUpTv, "field 'skipSignUpTv'", TextView.class);
    view2131297367 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signUpStaller(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.haveAccountTv, "field 'haveAccountTv' and method 'signUpStaller'");
    target.haveAccountTv = Utils.castView(view, R.id.haveAccountTv, "field 'haveAccountTv'", TextView.class);
    view2131296736 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signUpStaller(p0);
      }
    });
    // The country code field is bound last and gets no listener here.
    target.etCountryCode = Utils.findRequiredViewAsType(source, R.id.etCountryCode, "field 'etCountryCode'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Since target is nulled at the end, calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edtFirstName = null;
    target.edtLastName = null;
    target.edtIdName = null;
    target.edtEmailId = null;
    target.edtPassword = null;
    target.edtConfirmPass = null;
    target.edtAddress = null;
    target.edtPhoneNum = null;
    target.signUpBtn = null;
    target.termsCheckB = null;
    target.termsCondTv = null;
    target.skipSignUpTv = null;
    target.haveAccountTv = null;
    target.etCountryCode = null;

    // Listeners are removed from the stored views, not from the target's fields, which were
    // already nulled above.
    view2131297364.setOnClickListener(null);
    view2131297364 = null;
    view2131297451.setOnClickListener(null);
    view2131297451 = null;
    view2131297453.setOnClickListener(null);
    view2131297453 = null;
    view2131297367.setOnClickListener(null);
    view2131297367 = null;
    view2131296736.setOnClickListener(null);
    view2131296736 = null;

    this.target = null;
  }
}
