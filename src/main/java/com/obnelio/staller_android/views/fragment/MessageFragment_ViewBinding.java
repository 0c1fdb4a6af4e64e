/*
 * Connects MessageFragment's two view fields to the inflated layout. The constructor looks up
 * messageRecyclerView and noMessageTv by id and type, and fails if either is missing or has the
 * wrong type. unbind sets both fields and the target to null.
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

public class MessageFragment_ViewBinding<T extends MessageFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MessageFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.messageRecyclerView = Utils.findRequiredViewAsType(source, R.id.messageRecyclerView, "field 'messageRecyclerView'", RecyclerView.class);
    target.noMessageTv = Utils.findRequiredViewAsType(source, R.id.noMessageTv, "field 'noMessageTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws, because the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.messageRecyclerView = null;
    target.noMessageTv = null;

    this.target = null;
  }
}
