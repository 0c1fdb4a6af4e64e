/*
 * Wires a SearchCountry activity to its layout. The constructor finds the back arrow, clear icon,
 * search field and results list under source, stores them in the activity's fields, and routes
 * taps on both icons to clickListenterSearch, which tells them apart by view id. unbind undoes
 * this in order: fields first, then listeners, then the target.
 */
package com.obnelio.staller_android.views.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnelio.staller_android.R;

public class SearchCountry_ViewBinding<T extends SearchCountry> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener it set on the back arrow.
   */
  private View view2131296365;

  private View view2131296434;

  @UiThread
  public SearchCountry_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id fails here with an exception whose message uses this description.
    view = Utils.findRequiredView(source, R.id.backArrowIV, "field 'backArrowIV' and method 'clickListenterSearch'");
    target.backArrowIV = Utils.castView(view, R.id.backArrowIV, "field 'backArrowIV'", ImageView.class);
    view2131296365 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListenterSearch(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelIV, "field 'cancelIV' and method 'clickListenterSearch'");
    target.cancelIV = Utils.castView(view, R.id.cancelIV, "field 'cancelIV'", ImageView.class);
    view2131296434 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListenterSearch(p0);
      }
    });
    target.searchCountryET = Utils.findRequiredViewAsType(source, R.id.searchCountryET, "field 'searchCountryET'", EditText.class);
    target.resultsRV = Utils.findRequiredViewAsType(source, R.id.resultsRV, "field 'resultsRV'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backArrowIV = null;
    target.cancelIV = null;
    target.searchCountryET = null;
    target.resultsRV = null;

    view2131296365.setOnClickListener(null);
    view2131296365 = null;
    view2131296434.setOnClickListener(null);
    view2131296434 = null;

    this.target = null;
  }
}
