/*
 * Finds the views of the eCheck screen in the source view and assigns them to the matching
 * ECheckSettings fields. Clicks on the back button and the add-account view are routed to
 * clickListener. unbind clears the fields and detaches both listeners.
 */
package com.obnelio.staller_android.views.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnelio.staller_android.R;

public class ECheckSettings_ViewBinding<T extends ECheckSettings> implements Unbinder {
  protected T target;

  private View view2131296402;

  private View view2131296319;

  @UiThread
  public ECheckSettings_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the text names the field and method for that
    // error.
    view = Utils.findRequiredView(source, R.id.btnBackPS, "field 'btnBack' and method 'clickListener'");
    target.btnBack = Utils.castView(view, R.id.btnBackPS, "field 'btnBack'", ImageView.class);
    view2131296402 = view;
    // The debouncing listener filters rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickListener(clicked);
      }
    });
    target.headerTv = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTv'", TextView.class);
    target.bankAccountRV = Utils.findRequiredViewAsType(source, R.id.bankAccountRecyclerView, "field 'bankAccountRV'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.addNewBankAccountTV, "field 'addNewBankAccountTV' and method 'clickListener'");
    target.addNewBankAccountTV = Utils.castView(view, R.id.addNewBankAccountTV, "field 'addNewBankAccountTV'", ImageView.class);
    // Each clickable view is kept so that unbind can remove its listener.
    view2131296319 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickListener(clicked);
      }
    });
    target.plaidWebView = Utils.findRequiredViewAsType(source, R.id.plaidWebView, "field 'plaidWebView'", WebView.class);
    target.noBankAccountTV = Utils.findRequiredViewAsType(source, R.id.noBankAccountTV, "field 'noBankAccountTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.headerTv = null;
    target.bankAccountRV = null;
    target.addNewBankAccountTV = null;
    target.plaidWebView = null;
    target.noBankAccountTV = null;

    // Listeners are removed, so the views no longer call into the activity after unbind.
    view2131296402.setOnClickListener(null);
    view2131296402 = null;
    view2131296319.setOnClickListener(null);
    view2131296319 = null;

    this.target = null;
  }
}
