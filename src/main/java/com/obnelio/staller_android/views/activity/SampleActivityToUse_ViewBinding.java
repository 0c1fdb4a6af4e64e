/*
 * Binds SampleActivityToUse's city search field and dates text and sends clicks on the dates text
 * to clickListenterDashboard. unbind clears both fields and that listener, and a second call
 * throws.
 */
package com.obnelio.staller_android.views.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnelio.staller_android.R;

public class SampleActivityToUse_ViewBinding<T extends SampleActivityToUse> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the dates view's click listener.
   */
  private View view2131297563;

  @UiThread
  public SampleActivityToUse_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The search field is only looked up and cast and gets no listener.
    target.editAutoCompleteSearchCityJ = Utils.findRequiredViewAsType(source, R.id.editAutoCompleteSearchCity, "field 'editAutoCompleteSearchCityJ'", AutoCompleteTextView.class);
    view = Utils.findRequiredView(source, R.id.txtDates, "field 'txtDatesJ' and method 'clickListenterDashboard'");
    target.txtDatesJ = Utils.castView(view, R.id.txtDates, "field 'txtDatesJ'", TextView.class);
    view2131297563 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListenterDashboard(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editAutoCompleteSearchCityJ = null;
    target.txtDatesJ = null;

    view2131297563.setOnClickListener(null);
    view2131297563 = null;

    this.target = null;
  }
}
