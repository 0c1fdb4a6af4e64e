/*
 * Fills AddCard's three input fields, add button, back image and header title from the layout.
 * Clicks on both the add button and the back image go to clickAddCards, which tells them apart by
 * view. unbind reverses this: it nulls every field, removes both click listeners and clears
 * target, so a second unbind throws.
 */
package com.obnelio.staller_android.views.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnelio.staller_android.R;

public class AddCard_ViewBinding<T extends AddCard> implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; unbind uses null here to detect a repeat call.
   */
  protected T target;

  /**
   * Holds the add button so unbind can detach its listener.
   */
  private View view2131296311;

  /**
   * Holds the back image so unbind can detach its listener.
   */
  private View view2131296402;

  @UiThread
  public AddCard_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.cardNumberET = Utils.findRequiredViewAsType(source, R.id.cardNumberET, "field 'cardNumberET'", EditText.class);
    target.cardExpiryDateET = Utils.findRequiredViewAsType(source, R.id.cardExpiryDateET, "field 'cardExpiryDateET'", EditText.class);
    target.cardCVVET = Utils.findRequiredViewAsType(source, R.id.cardCVVET, "field 'cardCVVET'", EditText.class);
    // One lookup serves both the field and the click binding; castView throws if the view found is
    // not a Button.
    view = Utils.findRequiredView(source, R.id.addCardBtn, "field 'addCardBtn' and method 'clickAddCards'");
    target.addCardBtn = Utils.castView(view, R.id.addCardBtn, "field 'addCardBtn'", Button.class);
    view2131296311 = view;
    // The debouncing listener drops a click that arrives while a previous one is still being
    // handled, which limits duplicate add attempts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddCards(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBackPS, "field 'btnBackPS' and method 'clickAddCards'");
    target.btnBackPS = Utils.castView(view, R.id.btnBackPS, "field 'btnBackPS'", ImageView.class);
    view2131296402 = view;
    // Points to the same method as the add button, so clickAddCards must check which view was
    // tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddCards(p0);
      }
    });
    // The header title is bound without a listener; AddCard sets its text in onCreate.
    target.headerTv = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, before any field or listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cardNumberET = null;
    target.cardExpiryDateET = null;
    target.cardCVVET = null;
    target.addCardBtn = null;
    target.btnBackPS = null;
    target.headerTv = null;

    // Removing the listeners first means later taps on these views no longer reach the released
    // activity.
    view2131296311.setOnClickListener(null);
    view2131296311 = null;
    view2131296402.setOnClickListener(null);
    view2131296402 = null;

    this.target = null;
  }
}
