/*
 * Binds MessageActivity's views and click handling. The constructor looks up each required view in
 * source, casts it into the target's field and wires the four clickable icons to clickListener
 * through debouncing listeners. unbind undoes this by nulling the fields and removing the
 * listeners, and throws IllegalStateException if it is called a second time.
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

/**
 * Assigns the target's package-private view fields directly, which works because this class shares
 * MessageActivity's package.
 */
public class MessageActivity_ViewBinding<T extends MessageActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these fields keeps a clickable view so unbind can remove its listener.
   */
  private View view2131296402;

  private View view2131297143;

  private View view2131297057;

  private View view2131297116;

  @UiThread
  public MessageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.headerTv = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnBackPS, "field 'btnBackIv' and method 'clickListener'");
    target.btnBackIv = Utils.castView(view, R.id.btnBackPS, "field 'btnBackIv'", ImageView.class);
    view2131296402 = view;
    // The debouncing listener drops a click that arrives too soon after another. All four
    // listeners forward to clickListener, which tells the views apart itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListener(p0);
      }
    });
    target.messageRecyclerView = Utils.findRequiredViewAsType(source, R.id.messageRecyclerView, "field 'messageRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.orders_img, "field 'orderIv' and method 'clickListener'");
    target.orderIv = Utils.castView(view, R.id.orders_img, "field 'orderIv'", ImageView.class);
    view2131297143 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.messages_img, "field 'messageIv' and method 'clickListener'");
    target.messageIv = Utils.castView(view, R.id.messages_img, "field 'messageIv'", ImageView.class);
    view2131297057 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.notification_img, "field 'notifyIv' and method 'clickListener'");
    target.notifyIv = Utils.castView(view, R.id.notification_img, "field 'notifyIv'", ImageView.class);
    view2131297116 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListener(p0);
      }
    });
    target.noMessageTv = Utils.findRequiredViewAsType(source, R.id.noMessageTv, "field 'noMessageTv'", TextView.class);
    target.tvNotifyCount = Utils.findRequiredViewAsType(source, R.id.tvNotifyCount, "field 'tvNotifyCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so this guard rejects a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headerTv = null;
    target.btnBackIv = null;
    target.messageRecyclerView = null;
    target.orderIv = null;
    target.messageIv = null;
    target.notifyIv = null;
    target.noMessageTv = null;
    target.tvNotifyCount = null;

    view2131296402.setOnClickListener(null);
    view2131296402 = null;
    view2131297143.setOnClickListener(null);
    view2131297143 = null;
    view2131297057.setOnClickListener(null);
    view2131297057 = null;
    view2131297116.setOnClickListener(null);
    view2131297116 = null;

    // Nulling target is what makes a later unbind throw.
    this.target = null;
  }
}
