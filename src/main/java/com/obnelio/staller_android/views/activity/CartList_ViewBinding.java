/*
 * Connects CartList's annotated fields to views in the inflated layout and wires its click
 * handler. The constructor looks up each required view by ID in source and casts it into the
 * target's field. It gives the back, clear and continue views a debouncing listener that calls
 * clickListenterDashboard, and it keeps those three views so their listeners can be removed later.
 * unbind nulls every bound field, detaches the three listeners and drops the target; a second
 * unbind throws IllegalStateException.
 */
package com.obnelio.staller_android.views.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnelio.staller_android.R;

public class CartList_ViewBinding<T extends CartList> implements Unbinder {
  /**
   * Becomes null after unbind. That null is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove this view's listener. The same applies to the two fields below.
   */
  private View btnBackPSView;

  private View clearCartTvView;

  private View continueBtnView;

  @UiThread
  public CartList_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws when the ID is not in source, and the description string names the field and method
    // in the message. The cast that follows checks the type against ImageView.
    view = Utils.findRequiredView(source, R.id.btnBackPS, "field 'btnBackPS' and method 'clickListenterDashboard'");
    target.btnBackPS = Utils.castView(view, R.id.btnBackPS, "field 'btnBackPS'", ImageView.class);
    btnBackPSView = view;
    // Ignores a click that arrives before the previous debounced click has been reset on the main
    // loop. A fast double tap therefore reaches clickListenterDashboard once, not twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListenterDashboard(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clearCartTv, "field 'clearCartTv' and method 'clickListenterDashboard'");
    target.clearCartTv = Utils.castView(view, R.id.clearCartTv, "field 'clearCartTv'", TextView.class);
    clearCartTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListenterDashboard(p0);
      }
    });
    // Views without listeners are found and type-checked in one call and are not stored here,
    // since unbind only needs to null the target's field.
    target.totalCostTV = Utils.findRequiredViewAsType(source, R.id.totalCostTV, "field 'totalCostTV'", TextView.class);
    target.dryStallsCost = Utils.findRequiredViewAsType(source, R.id.dry_stalls_cost, "field 'dryStallsCost'", TextView.class);
    target.fullBoardCost = Utils.findRequiredViewAsType(source, R.id.full_board_cost, "field 'fullBoardCost'", TextView.class);
    target.totalCost = Utils.findRequiredViewAsType(source, R.id.total_cost, "field 'totalCost'", TextView.class);
    target.totalProdCost = Utils.findRequiredViewAsType(source, R.id.totalProducts, "field 'totalProdCost'", RelativeLayout.class);
    target.fullBoardStalls = Utils.findRequiredViewAsType(source, R.id.fullBoardStalls, "field 'fullBoardStalls'", RelativeLayout.class);
    target.cartRecycler = Utils.findRequiredViewAsType(source, R.id.cartRecycler, "field 'cartRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.continueBtn, "field 'continueBtn' and method 'clickListenterDashboard'");
    target.continueBtn = Utils.castView(view, R.id.continueBtn, "field 'continueBtn'", Button.class);
    continueBtnView = view;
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
    // Guards against a second call, because the listener fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBackPS = null;
    target.clearCartTv = null;
    target.totalCostTV = null;
    target.dryStallsCost = null;
    target.fullBoardCost = null;
    target.totalCost = null;
    target.totalProdCost = null;
    target.fullBoardStalls = null;
    target.cartRecycler = null;
    target.continueBtn = null;

    // Removing the listener drops the anonymous class that holds target, so the view no longer
    // keeps the activity reachable.
    btnBackPSView.setOnClickListener(null);
    btnBackPSView = null;
    clearCartTvView.setOnClickListener(null);
    clearCartTvView = null;
    continueBtnView.setOnClickListener(null);
    continueBtnView = null;

    // Cleared last so the guard above fails on any later call.
    this.target = null;
  }
}
