/*
 * Binds PaymentSettingsOption's fields to views found by id in the source view and routes clicks
 * on the e-check row, the card row and the back button to its clickListener method. The
 * constructor must run before the activity uses those fields. unbind reverses it by nulling the
 * fields and detaching the listeners, and a second unbind throws.
 */
package com.obnelio.staller_android.views.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnelio.staller_android.R;

public class PaymentSettingsOption_ViewBinding<T extends PaymentSettingsOption> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the listener after the target's own field is nulled.
   */
  private View eCheckOptRLView;

  private View cardOptRLView;

  private View btnBackView;

  @UiThread
  public PaymentSettingsOption_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.eCheckOptRL, "field 'eCheckOptRL' and method 'clickListener'");
    target.eCheckOptRL = Utils.castView(view, R.id.eCheckOptRL, "field 'eCheckOptRL'", RelativeLayout.class);
    eCheckOptRLView = view;
    // The debouncing listener suppresses rapid repeat clicks, so one tap triggers a single
    // navigation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cardOptRL, "field 'cardOptRL' and method 'clickListener'");
    target.cardOptRL = Utils.castView(view, R.id.cardOptRL, "field 'cardOptRL'", RelativeLayout.class);
    cardOptRLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBackPS, "field 'btnBack' and method 'clickListener'");
    target.btnBack = Utils.castView(view, R.id.btnBackPS, "field 'btnBack'", ImageView.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListener(p0);
      }
    });
    // addCardIv has no click handler here, so it is only found and cast.
    target.addCardIv = Utils.findRequiredViewAsType(source, R.id.addCardIv, "field 'addCardIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Target is nulled at the end, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.eCheckOptRL = null;
    target.cardOptRL = null;
    target.btnBack = null;
    target.addCardIv = null;

    // Removing the listeners stops these views from calling back into a released target.
    eCheckOptRLView.setOnClickListener(null);
    eCheckOptRLView = null;
    cardOptRLView.setOnClickListener(null);
    cardOptRLView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;

    this.target = null;
  }
}
