/*
 * Connects ForgotPassword's annotated fields to its layout views and sends taps on proceed and
 * sign-up to clickListener. unbind clears those fields and listeners and fails if called twice.
 */
package com.obnelio.staller_android.views.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnelio.staller_android.R;

public class ForgotPassword_ViewBinding<T extends ForgotPassword> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the listener after clearing the target's fields.
   */
  private View proceedBtnView;

  private View signUpBtnView;

  @UiThread
  public ForgotPassword_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'edtEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.proceedBtn, "field 'proceedBtn' and method 'clickListener'");
    target.proceedBtn = Utils.castView(view, R.id.proceedBtn, "field 'proceedBtn'", Button.class);
    proceedBtnView = view;
    // Both buttons call clickListener, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.signUpBtn, "field 'signUpBtn' and method 'clickListener'");
    target.signUpBtn = Utils.castView(view, R.id.signUpBtn, "field 'signUpBtn'", Button.class);
    signUpBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListener(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edtEmail = null;
    target.proceedBtn = null;
    target.signUpBtn = null;

    // Detaching the listeners keeps taps from reaching the target after its fields are cleared.
    proceedBtnView.setOnClickListener(null);
    proceedBtnView = null;
    signUpBtnView.setOnClickListener(null);
    signUpBtnView = null;

    this.target = null;
  }
}
