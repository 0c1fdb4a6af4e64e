/*
 * Connects ForgotPasswordOTP's annotated fields to the views in its layout and routes taps on its
 * three buttons to verifyOTPPass. The constructor fills the target's fields and installs the click
 * listeners; unbind undoes both and may be called only once.
 */
package com.obnelio.staller_android.views.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnelio.staller_android.R;

public class ForgotPasswordOTP_ViewBinding<T extends ForgotPasswordOTP> implements Unbinder {
  /**
   * Cleared in unbind; a null value means the bindings are already gone.
   */
  protected T target;

  /**
   * The button views are kept so unbind can remove their listeners after the target's fields are
   * cleared.
   */
  private View loginPassBtnView;

  private View proceedPassOTPBtnView;

  private View resendPassOTPBtnView;

  @UiThread
  public ForgotPasswordOTP_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails with the quoted description if the layout lacks the id or the view is not of the
    // expected type.
    target.edtOTPPass = Utils.findRequiredViewAsType(source, R.id.edtOTPPassword, "field 'edtOTPPass'", EditText.class);
    view = Utils.findRequiredView(source, R.id.loginPassBtn, "field 'loginPassBtn' and method 'verifyOTPPass'");
    target.loginPassBtn = Utils.castView(view, R.id.loginPassBtn, "field 'loginPassBtn'", Button.class);
    loginPassBtnView = view;
    // All three buttons share verifyOTPPass, which tells them apart by comparing the clicked view
    // with its bound fields.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verifyOTPPass(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.proceedPassOTPBtn, "field 'proceedPassOTPBtn' and method 'verifyOTPPass'");
    target.proceedPassOTPBtn = Utils.castView(view, R.id.proceedPassOTPBtn, "field 'proceedPassOTPBtn'", Button.class);
    proceedPassOTPBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verifyOTPPass(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.resendPassOTPBtn, "field 'resendPassOTPBtn' and method 'verifyOTPPass'");
    target.resendPassOTPBtn = Utils.castView(view, R.id.resendPassOTPBtn, "field 'resendPassOTPBtn'", Button.class);
    resendPassOTPBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verifyOTPPass(p0);
      }
    });
    target.forgotPassEmailTv = Utils.findRequiredViewAsType(source, R.id.forgotPassEmailTv, "field 'forgotPassEmailTv'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edtOTPPass = null;
    target.loginPassBtn = null;
    target.proceedPassOTPBtn = null;
    target.resendPassOTPBtn = null;
    target.forgotPassEmailTv = null;

    // Removing the listeners stops a later tap from calling into a target whose fields are now
    // null.
    loginPassBtnView.setOnClickListener(null);
    loginPassBtnView = null;
    proceedPassOTPBtnView.setOnClickListener(null);
    proceedPassOTPBtnView = null;
    resendPassOTPBtnView.setOnClickListener(null);
    resendPassOTPBtnView = null;

    this.target = null;
  }
}
