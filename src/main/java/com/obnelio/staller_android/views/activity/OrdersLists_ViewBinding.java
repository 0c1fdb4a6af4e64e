/*
 * Connects the OrdersLists view fields and click handler to its inflated layout through
 * ButterKnife. The constructor looks up each required view by id and stores four of them in the
 * activity's fields. It gives back_img, orders_img, notification_img and messages_img debounced
 * listeners, each calling clickListenterDashboard. unbind reverses this by nulling the fields,
 * detaching the listeners and clearing target, so a second call throws.
 */
package com.obnelio.staller_android.views.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnelio.staller_android.R;

public class OrdersLists_ViewBinding<T extends OrdersLists> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach this view's listener.
   */
  private View backImgView;

  private View ordersView;

  private View notificationView;

  private View messagesView;

  @UiThread
  public OrdersLists_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is missing from source; the quoted string names the
    // field in that error.
    target.ordersRecyclerViewJ = Utils.findRequiredViewAsType(source, R.id.ordersRecyclerView, "field 'ordersRecyclerViewJ'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_imgJ' and method 'clickListenterDashboard'");
    target.back_imgJ = Utils.castView(view, R.id.back_img, "field 'back_imgJ'", ImageView.class);
    backImgView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListenterDashboard(p0);
      }
    });
    target.errorMessageJ = Utils.findRequiredViewAsType(source, R.id.errorMessage, "field 'errorMessageJ'", TextView.class);
    target.tvNotifyCount = Utils.findRequiredViewAsType(source, R.id.tvNotifyCount, "field 'tvNotifyCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.orders_img, "method 'clickListenterDashboard'");
    ordersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListenterDashboard(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.notification_img, "method 'clickListenterDashboard'");
    notificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListenterDashboard(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.messages_img, "method 'clickListenterDashboard'");
    messagesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListenterDashboard(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag, which unbind clears at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ordersRecyclerViewJ = null;
    target.back_imgJ = null;
    target.errorMessageJ = null;
    target.tvNotifyCount = null;

    backImgView.setOnClickListener(null);
    backImgView = null;
    ordersView.setOnClickListener(null);
    ordersView = null;
    notificationView.setOnClickListener(null);
    notificationView = null;
    messagesView.setOnClickListener(null);
    messagesView = null;

    this.target = null;
  }
}
