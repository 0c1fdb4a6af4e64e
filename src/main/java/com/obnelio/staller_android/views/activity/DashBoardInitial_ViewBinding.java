/*
 * Binds the views of a DashBoardInitial screen into that target's fields and attaches click
 * handlers, using ButterKnife helpers. The constructor looks up each view by resource id inside
 * source and assigns it to a field on target. Six of those views also get debounced click
 * listeners that forward to one of the target's two handler methods. unbind() reverses all of this
 * and may run only once per binding.
 */
package com.obnelio.staller_android.views.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnelio.staller_android.R;

/**
 * T lets a subclass of DashBoardInitial reuse this binding; its fields are assigned directly, so
 * they must be visible from this package.
 */
public class DashBoardInitial_ViewBinding<T extends DashBoardInitial> implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() treats null as "already cleared".
   */
  protected T target;

  /**
   * Each *ClickView field keeps a clickable view only so unbind() can later remove its listener.
   */
  private View txtDatesClickView;

  private View txtStallsClickView;

  private View searchBtnClickView;

  private View loginBtnClickView;

  private View signUpBtnClickView;

  private View cancelIVClickView;

  @UiThread
  public DashBoardInitial_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if the id is absent from source or the view is not an
    // AutoCompleteTextView; the quoted text names the field in that message.
    target.editAutoCompleteSearchCityJ = Utils.findRequiredViewAsType(source, R.id.editAutoCompleteSearchCity, "field 'editAutoCompleteSearchCityJ'", AutoCompleteTextView.class);
    // One lookup serves both the field and the listener, so the description names both for the
    // error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.txtDates, "field 'txtDatesJ' and method 'clickListenterDashboard'");
    target.txtDatesJ = Utils.castView(view, R.id.txtDates, "field 'txtDatesJ'", TextView.class);
    txtDatesClickView = view;
    // Clicks that arrive before the library's debounce flag is reset on the next main-loop pass
    // are dropped, which blocks double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        // The listener captures the final target, so the view keeps a reference to the target
        // until unbind() removes the listener.
        target.clickListenterDashboard(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtStalls, "field 'txtStallsJ' and method 'clickListenterDashboard'");
    target.txtStallsJ = Utils.castView(view, R.id.txtStalls, "field 'txtStallsJ'", TextView.class);
    txtStallsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.clickListenterDashboard(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.searchBtn, "field 'searchBtnJ' and method 'clickListenterDashboard'");
    target.searchBtnJ = Utils.castView(view, R.id.searchBtn, "field 'searchBtnJ'", Button.class);
    searchBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.clickListenterDashboard(p0);
      }
    });
    target.stallsCountRecyclerViewJ = Utils.findRequiredViewAsType(source, R.id.stallsCountRecyclerView, "field 'stallsCountRecyclerViewJ'", RecyclerView.class);
    // The login, sign-up and cancel views go to dashBoardClick instead of clickListenterDashboard.
    view = Utils.findRequiredView(source, R.id.loginBtn, "field 'loginBtn' and method 'dashBoardClick'");
    target.loginBtn = Utils.castView(view, R.id.loginBtn, "field 'loginBtn'", Button.class);
    loginBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.dashBoardClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.signUpBtn, "field 'signUpBtn' and method 'dashBoardClick'");
    target.signUpBtn = Utils.castView(view, R.id.signUpBtn, "field 'signUpBtn'", Button.class);
    signUpBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.dashBoardClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelIV, "field 'cancelIV' and method 'dashBoardClick'");
    target.cancelIV = Utils.castView(view, R.id.cancelIV, "field 'cancelIV'", ImageView.class);
    cancelIVClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.dashBoardClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() call fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the target's fields stops the target from holding on to the views after unbinding.
    target.editAutoCompleteSearchCityJ = null;
    target.txtDatesJ = null;
    target.txtStallsJ = null;
    target.searchBtnJ = null;
    target.stallsCountRecyclerViewJ = null;
    target.loginBtn = null;
    target.signUpBtn = null;
    target.cancelIV = null;

    // Each listener is removed before its reference is dropped, because the anonymous listeners
    // still hold target.
    txtDatesClickView.setOnClickListener(null);
    txtDatesClickView = null;
    txtStallsClickView.setOnClickListener(null);
    txtStallsClickView = null;
    searchBtnClickView.setOnClickListener(null);
    searchBtnClickView = null;
    loginBtnClickView.setOnClickListener(null);
    loginBtnClickView = null;
    signUpBtnClickView.setOnClickListener(null);
    signUpBtnClickView = null;
    cancelIVClickView.setOnClickListener(null);
    cancelIVClickView = null;

    // Set last so that later unbind() calls hit the check above.
    this.target = null;
  }
}
