/*
 * Connects the OTP screen's layout views to the activity's fields and sends clicks from its three
 * buttons to veryfyOTPEmail. The constructor looks up each view by id in source and fails if a
 * required view is missing or of the wrong type. It keeps the button views so that unbind can
 * later detach their listeners and null every field, and unbind works only once.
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

public class VerifyEmailOTP_ViewBinding<T extends VerifyEmailOTP> implements Unbinder {
  protected T target;

  private View loginBtnVClickView;

  private View proceedOTPBtnClickView;

  private View resendOTPBtnClickView;

  @UiThread
  public VerifyEmailOTP_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each button lookup in turn.
    View view;
    target.edtOTPEmail = Utils.findRequiredViewAsType(source, R.id.edtOTPEmail, "field 'edtOTPEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.loginBtnV, "field 'loginBtnV' and method 'veryfyOTPEmail'");
    target.loginBtnV = Utils.castView(view, R.id.loginBtnV, "field 'loginBtnV'", Button.class);
    loginBtnVClickView = view;
    // DebouncingOnClickListener ignores further clicks until the next main-loop pass. This adds to
    // the activity's own request guard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.veryfyOTPEmail(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.proceedOTPBtn, "field 'proceedOTPBtn' and method 'veryfyOTPEmail'");
    target.proceedOTPBtn = Utils.castView(view, R.id.proceedOTPBtn, "field 'proceedOTPBtn'", Button.class);
    proceedOTPBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.veryfyOTPEmail(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.resendOTPBtn, "field 'resendOTPBtn' and method 'veryfyOTPEmail'");
    target.resendOTPBtn = Utils.castView(view, R.id.resendOTPBtn, "field 'resendOTPBtn'", Button.class);
    resendOTPBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.veryfyOTPEmail(p0);
      }
    });
    target.verifyEmailTv = Utils.findRequiredViewAsType(source, R.id.verifyEmailTv, "field 'verifyEmailTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edtOTPEmail = null;
    target.loginBtnV = null;
    target.proceedOTPBtn = null;
    target.resendOTPBtn = null;
    target.verifyEmailTv = null;

    // Removing the listeners stops the views from keeping the activity reachable.
    loginBtnVClickView.setOnClickListener(null);
    loginBtnVClickView = null;
    proceedOTPBtnClickView.setOnClickListener(null);
    proceedOTPBtnClickView = null;
    resendOTPBtnClickView.setOnClickListener(null);
    resendOTPBtnClickView = null;

    // Clearing target is what makes a later unbind fail.
    this.target = null;
  }
}
