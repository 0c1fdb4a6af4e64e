/*
 * Wires DeleteCard's views when ButterKnife binds it: it finds the back button and card list in
 * the source view, assigns them to the activity's fields, and sends back-button clicks through a
 * debouncing listener to clickPaymentSettings. unbind reverses this by clearing those fields and
 * the listener.
 */
package com.obnelio.staller_android.views.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnelio.staller_android.R;

public class DeleteCard_ViewBinding<T extends DeleteCard> implements Unbinder {
  protected T target;

  private View view2131296402;

  @UiThread
  public DeleteCard_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnBackPS, "field 'btnBackPS' and method 'clickPaymentSettings'");
    target.btnBackPS = Utils.castView(view, R.id.btnBackPS, "field 'btnBackPS'", ImageView.class);
    // The clicked view is kept so that unbind can detach its listener.
    view2131296402 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickPaymentSettings(clickedView);
      }
    });
    target.recyclerViewPS = Utils.findRequiredViewAsType(source, R.id.recyclerviewPS, "field 'recyclerViewPS'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so bindings can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBackPS = null;
    target.recyclerViewPS = null;

    view2131296402.setOnClickListener(null);
    view2131296402 = null;

    this.target = null;
  }
}
