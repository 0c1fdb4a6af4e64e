/*
 * Binds the chat screen's views from a source view onto fields of a MessageChatActivity and
 * connects the back and send buttons to the target's clickListener. unbind reverses all of it. The
 * constructor does all the lookups, so it must run before unbind. unbind works once: it nulls
 * target, and a second call throws.
 */
package com.obnelio.staller_android.views.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnelio.staller_android.R;

/**
 * The type parameter T lets subclasses of MessageChatActivity be bound through the same fields.
 */
public class MessageChatActivity_ViewBinding<T extends MessageChatActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null means the bindings are already cleared.
   */
  protected T target;

  /**
   * Keeps the back-button view so unbind can detach the click listener set on it.
   */
  private View view2131296402;

  /**
   * Keeps the send-button view so unbind can detach its click listener.
   */
  private View view2131297048;

  @UiThread
  public MessageChatActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Butter Knife's Utils lookups fail when a view id is missing or has the wrong type, and the
    // quoted text names the field in that error.
    target.headerTv = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnBackPS, "field 'btnBackIv' and method 'clickListener'");
    target.btnBackIv = Utils.castView(view, R.id.btnBackPS, "field 'btnBackIv'", ImageView.class);
    view2131296402 = view;
    // The debouncing listener drops clicks that come in rapid succession before forwarding to the
    // target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickListener(clicked);
      }
    });
    target.messageRecyclerView = Utils.findRequiredViewAsType(source, R.id.messageRecyclerView, "field 'messageRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.messageSendIv, "field 'messageSendIv' and method 'clickListener'");
    target.messageSendIv = Utils.castView(view, R.id.messageSendIv, "field 'messageSendIv'", ImageView.class);
    view2131297048 = view;
    // The send button shares clickListener with the back button, so the target must tell them
    // apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickListener(clicked);
      }
    });
    target.etMessage = Utils.findRequiredViewAsType(source, R.id.etMessage, "field 'etMessage'", EditText.class);
    target.noMessageTv = Utils.findRequiredViewAsType(source, R.id.noMessageTv, "field 'noMessageTv'", TextView.class);
    target.bottomChatLay = Utils.findRequiredViewAsType(source, R.id.bottomNotifyRL, "field 'bottomChatLay'", RelativeLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails here instead of touching cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headerTv = null;
    target.btnBackIv = null;
    target.messageRecyclerView = null;
    target.messageSendIv = null;
    target.etMessage = null;
    target.noMessageTv = null;
    target.bottomChatLay = null;
    target.rootView = null;

    // Removing the listeners stops these views from calling into a target whose fields have just
    // been nulled.
    view2131296402.setOnClickListener(null);
    view2131296402 = null;
    view2131297048.setOnClickListener(null);
    view2131297048 = null;

    this.target = null;
  }
}
