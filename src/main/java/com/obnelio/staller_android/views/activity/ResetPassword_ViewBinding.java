/*
 * Binds a ResetPassword screen to its views. The constructor looks up the two password fields and
 * the proceed button in the given source view and stores them on the target. Button clicks reach
 * the target's clickProceed through a debouncing listener. unbind clears those fields and the
 * listener, and may run only once.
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

public class ResetPassword_ViewBinding<T extends ResetPassword> implements Unbinder {
  protected T target;

  private View proceedBtnView;

  @UiThread
  public ResetPassword_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.edtNewPassword = Utils.findRequiredViewAsType(source, R.id.newPasswordEt, "field 'edtNewPassword'", EditText.class);
    target.edtConfirmPassword = Utils.findRequiredViewAsType(source, R.id.confirmPassEt, "field 'edtConfirmPassword'", EditText.class);

    view = Utils.findRequiredView(source, R.id.proceedRestPassBtn, "field 'btnProceed' and method 'clickProceed'");
    target.btnProceed = Utils.castView(view, R.id.proceedRestPassBtn, "field 'btnProceed'", Button.class);
    // Kept so unbind can still detach the click listener after the target's btnProceed field has
    // been cleared.
    proceedBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickProceed(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call ends here because the first one nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edtNewPassword = null;
    target.edtConfirmPassword = null;
    target.btnProceed = null;

    proceedBtnView.setOnClickListener(null);
    proceedBtnView = null;

    this.target = null;
  }
}
