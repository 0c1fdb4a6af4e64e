/*
 * Binds the orders RecyclerView and the error TextView of OrdersListsFragment's layout to its
 * fields by id, and clears them again on unbind. A view that is missing from the source, or is of
 * another type, makes the constructor throw with the field named in the message.
 */
package com.obnelio.staller_android.views.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnelio.staller_android.R;

@SuppressWarnings("ALL")
public class OrdersListsFragment_ViewBinding<T extends OrdersListsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public OrdersListsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.ordersRecyclerViewJ = Utils.findRequiredViewAsType(source, R.id.ordersRecyclerView, "field 'ordersRecyclerViewJ'", RecyclerView.class);
    target.errorMessageJ = Utils.findRequiredViewAsType(source, R.id.errorMessage, "field 'errorMessageJ'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound marker: once unbind has run it is null, and a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ordersRecyclerViewJ = null;
    target.errorMessageJ = null;

    this.target = null;
  }
}
