/*
 * Binds PaymentSettings' header, back button, add-card icon, empty-state text and card list to
 * views found by id in the source view. Clicks on the back button and the add icon go to
 * clickPaymentSettings through debouncing listeners. The constructor must run before onCreate
 * touches these fields, and unbind nulls them and detaches the listeners; a second unbind throws.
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

public class PaymentSettings_ViewBinding<T extends PaymentSettings> implements Unbinder {
  protected T target;

  /**
   * Held so unbind can still detach the listener after the target field is cleared.
   */
  private View btnBackPSView;

  private View addCardIvView;

  @UiThread
  public PaymentSettings_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing; the message string names the field and method
    // it serves.
    view = Utils.findRequiredView(source, R.id.btnBackPS, "field 'btnBackPS' and method 'clickPaymentSettings'");
    target.btnBackPS = Utils.castView(view, R.id.btnBackPS, "field 'btnBackPS'", ImageView.class);
    btnBackPSView = view;
    // The debouncing listener drops rapid repeat taps, so one tap opens one screen or finishes
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPaymentSettings(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addCardIv, "field 'addCardIv' and method 'clickPaymentSettings'");
    target.addCardIv = Utils.castView(view, R.id.addCardIv, "field 'addCardIv'", ImageView.class);
    addCardIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPaymentSettings(p0);
      }
    });
    // These three views receive no click handling here and are only located and cast.
    target.noCardAddedTV = Utils.findRequiredViewAsType(source, R.id.noCardAddedTV, "field 'noCardAddedTV'", TextView.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'titleTV'", TextView.class);
    target.recyclerViewPS = Utils.findRequiredViewAsType(source, R.id.recyclerviewPS, "field 'recyclerViewPS'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Target is nulled at the end, so calling unbind twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBackPS = null;
    target.addCardIv = null;
    target.noCardAddedTV = null;
    target.titleTV = null;
    target.recyclerViewPS = null;

    // Detaching the listeners keeps these views from calling clickPaymentSettings on a released
    // activity.
    btnBackPSView.setOnClickListener(null);
    btnBackPSView = null;
    addCardIvView.setOnClickListener(null);
    addCardIvView = null;

    this.target = null;
  }
}
