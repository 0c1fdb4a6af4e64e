/*
 * Connects LoginPage's annotated fields to views in the inflated layout and routes taps on five of
 * them to loginStaller. The constructor looks up each required view by id, stores it in the
 * target's field, and attaches a debouncing click listener to the clickable ones. unbind reverses
 * all of this, clearing the target's view fields and the listeners, and can succeed only once.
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

import com.facebook.login.widget.LoginButton;
import com.obnelio.staller_android.R;

public class LoginPage_ViewBinding<T extends LoginPage> implements Unbinder {
  /**
   * Kept so unbind can clear its fields; setting it to null marks the bindings as cleared.
   */
  protected T target;

  /**
   * Each clickable view is held here so that unbind can detach its listener.
   */
  private View view2131296712;

  private View view2131297015;

  private View view2131297358;

  private View view2131297368;

  private View view2131297016;

  @UiThread
  public LoginPage_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception naming the field if the id is missing from the
    // layout or has the wrong type.
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmailL, "field 'edtEmail'", EditText.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edtPasswordL, "field 'edtPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.forgotPasswordL, "field 'forgotPasswordTv' and method 'loginStaller'");
    target.forgotPasswordTv = Utils.castView(view, R.id.forgotPasswordL, "field 'forgotPasswordTv'", TextView.class);
    view2131296712 = view;
    // ButterKnife's debouncing listener drops a tap that arrives before the previous one has been
    // handled, which limits double submissions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginStaller(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.loginButton, "field 'btnLogin' and method 'loginStaller'");
    target.btnLogin = Utils.castView(view, R.id.loginButton, "field 'btnLogin'", Button.class);
    view2131297015 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginStaller(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.signUpTv, "field 'signUpTv' and method 'loginStaller'");
    target.signUpTv = Utils.castView(view, R.id.signUpTv, "field 'signUpTv'", TextView.class);
    view2131297358 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginStaller(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.skipTvL, "field 'skipTv' and method 'loginStaller'");
    target.skipTv = Utils.castView(view, R.id.skipTvL, "field 'skipTv'", TextView.class);
    view2131297368 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginStaller(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.loginCustomFBtn, "field 'loginCustomFBtn' and method 'loginStaller'");
    target.loginCustomFBtn = Utils.castView(view, R.id.loginCustomFBtn, "field 'loginCustomFBtn'", Button.class);
    view2131297016 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginStaller(p0);
      }
    });
    // loginFB gets no listener here; its clicks go to the Facebook SDK and are triggered through
    // loginCustomFBtn.
    target.loginFB = Utils.findRequiredViewAsType(source, R.id.loginFbBtn, "field 'loginFB'", LoginButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edtEmail = null;
    target.edtPassword = null;
    target.forgotPasswordTv = null;
    target.btnLogin = null;
    target.signUpTv = null;
    target.skipTv = null;
    target.loginCustomFBtn = null;
    target.loginFB = null;

    // Detaching the listeners drops their references to the target.
    view2131296712.setOnClickListener(null);
    view2131296712 = null;
    view2131297015.setOnClickListener(null);
    view2131297015 = null;
    view2131297358.setOnClickListener(null);
    view2131297358 = null;
    view2131297368.setOnClickListener(null);
    view2131297368 = null;
    view2131297016.setOnClickListener(null);
    view2131297016 = null;

    this.target = null;
  }
}
