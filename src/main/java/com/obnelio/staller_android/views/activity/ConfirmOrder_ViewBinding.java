/*
 * Connects ConfirmOrder's annotated fields to views in the inflated layout and wires two clickable
 * views to its handler. The constructor looks up each required view by ID in source, casts it to
 * the field's type and stores it on the target. Only the back view and the book button get a
 * debouncing listener, and both route to clickListenterDashboard. unbind reverses this: it nulls
 * every bound field, detaches the two listeners and drops the target, and it throws
 * IllegalStateException if called twice.
 */
package com.obnelio.staller_android.views.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnelio.staller_android.R;

/**
 * The generic bound accepts ConfirmOrder or any subclass, so the field assignments reach inherited
 * annotated fields.
 */
public class ConfirmOrder_ViewBinding<T extends ConfirmOrder> implements Unbinder {
  protected T target;

  /**
   * These two views are kept only so unbind can clear their click listeners.
   */
  private View btnBackPSView;

  private View bookBtnView;

  @UiThread
  public ConfirmOrder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Both clickable views call the same method. It must tell them apart by view ID, which means
    // R.id.btnBackPS here and R.id.bookBtn below.
    view = Utils.findRequiredView(source, R.id.btnBackPS, "field 'btnBackPS' and method 'clickListenterDashboard'");
    target.btnBackPS = Utils.castView(view, R.id.btnBackPS, "field 'btnBackPS'", ImageView.class);
    btnBackPSView = view;
    // Repeated taps that arrive before the debounce resets on the main loop are dropped, so one
    // tap gives one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListenterDashboard(p0);
      }
    });
    // Field names do not always match layout IDs. headerTv is bound to R.id.header_title.
    target.headerTv = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTv'", TextView.class);
    target.propName = Utils.findRequiredViewAsType(source, R.id.propName, "field 'propName'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'tvTotal'", TextView.class);
    target.txtTotalAmt = Utils.findRequiredViewAsType(source, R.id.txtTotalAmt, "field 'txtTotalAmt'", TextView.class);
    target.txtCheckInMonth = Utils.findRequiredViewAsType(source, R.id.txtCheckInMonth, "field 'txtCheckInMonth'", TextView.class);
    target.txtCheckInYear = Utils.findRequiredViewAsType(source, R.id.txtCheckInYear, "field 'txtCheckInYear'", TextView.class);
    target.txtCheckInDt = Utils.findRequiredViewAsType(source, R.id.txtCheckInDt, "field 'txtCheckInDt'", TextView.class);
    target.txtCheckOutMonth = Utils.findRequiredViewAsType(source, R.id.txtCheckOutMonth, "field 'txtCheckOutMonth'", TextView.class);
    target.txtCheckOutYear = Utils.findRequiredViewAsType(source, R.id.txtCheckOutYear, "field 'txtCheckOutYear'", TextView.class);
    target.txtCheckOutDt = Utils.findRequiredViewAsType(source, R.id.txtCheckOutDt, "field 'txtCheckOutDt'", TextView.class);
    target.txtBoardType = Utils.findRequiredViewAsType(source, R.id.txtBoardType, "field 'txtBoardType'", TextView.class);
    target.txtNoOfstalls = Utils.findRequiredViewAsType(source, R.id.txtNoOfstalls, "field 'txtNoOfstalls'", TextView.class);
    target.txtDays = Utils.findRequiredViewAsType(source, R.id.txtDays, "field 'txtDays'", TextView.class);
    target.txtDailyRate = Utils.findRequiredViewAsType(source, R.id.txtDailyRate, "field 'txtDailyRate'", TextView.class);
    // txtFullBoardPrice is bound to R.id.txtfullBoardCost, so a rename in the layout must update
    // this ID and not the field name.
    target.txtFullBoardPrice = Utils.findRequiredViewAsType(source, R.id.txtfullBoardCost, "field 'txtFullBoardPrice'", TextView.class);
    target.txtSecDepPercent = Utils.findRequiredViewAsType(source, R.id.txtSecDepPercent, "field 'txtSecDepPercent'", TextView.class);
    target.txtSecDep = Utils.findRequiredViewAsType(source, R.id.txtSecDep, "field 'txtSecDep'", TextView.class);
    target.txtProcessingPercent = Utils.findRequiredViewAsType(source, R.id.txtProcessingPercent, "field 'txtProcessingPercent'", TextView.class);
    target.txtPaymentFee = Utils.findRequiredViewAsType(source, R.id.txtPaymentFee, "field 'txtPaymentFee'", TextView.class);
    target.txtServiceTax = Utils.findRequiredViewAsType(source, R.id.txtServiceTax, "field 'txtServiceTax'", TextView.class);
    target.txtServiceFee = Utils.findRequiredViewAsType(source, R.id.txtServiceFee, "field 'txtServiceFee'", TextView.class);
    target.secDepRL = Utils.findRequiredViewAsType(source, R.id.secDepRL, "field 'secDepRL'", RelativeLayout.class);
    target.processingFeeRL = Utils.findRequiredViewAsType(source, R.id.processingFeeRL, "field 'processingFeeRL'", RelativeLayout.class);
    target.serviceFeeRL = Utils.findRequiredViewAsType(source, R.id.serviceFeeRL, "field 'serviceFeeRL'", RelativeLayout.class);
    target.fullBoard = Utils.findRequiredViewAsType(source, R.id.fullBoard, "field 'fullBoard'", RelativeLayout.class);
    target.fullBoardRL = Utils.findRequiredViewAsType(source, R.id.fullBoardRL, "field 'fullBoardRL'", RelativeLayout.class);
    // dryRecycler is bound to R.id.basicRecycler, while fullRecycler keeps a matching ID.
    target.dryRecycler = Utils.findRequiredViewAsType(source, R.id.basicRecycler, "field 'dryRecycler'", RecyclerView.class);
    target.fullRecycler = Utils.findRequiredViewAsType(source, R.id.fullRecycler, "field 'fullRecycler'", RecyclerView.class);
    target.tvDoseNotAllow = Utils.findRequiredViewAsType(source, R.id.tvDoseNotAllow, "field 'tvDoseNotAllow'", TextView.class);
    target.tvAllowCancellation = Utils.findRequiredViewAsType(source, R.id.tvAllowCancellation, "field 'tvAllowCancellation'", TextView.class);
    // The terms checkbox is bound like any other view and has no listener here, so the activity
    // has to read its state itself.
    target.termConditionCB = Utils.findRequiredViewAsType(source, R.id.termConditionCB, "field 'termConditionCB'", CheckBox.class);
    target.amenitiesLL = Utils.findRequiredViewAsType(source, R.id.amenitiesLL, "field 'amenitiesLL'", LinearLayout.class);
    target.waivedTv = Utils.findRequiredViewAsType(source, R.id.waivedTv, "field 'waivedTv'", TextView.class);
    target.refundTv = Utils.findRequiredViewAsType(source, R.id.refundTv, "field 'refundTv'", TextView.class);
    target.totalRentTv = Utils.findRequiredViewAsType(source, R.id.totalRentTv, "field 'totalRentTv'", TextView.class);
    // The button's field is requestBtn, but its ID and the stored listener view are named bookBtn.
    // The description string names requestBtn, so a missing-view error names that field.
    view = Utils.findRequiredView(source, R.id.bookBtn, "field 'requestBtn' and method 'clickListenterDashboard'");
    target.requestBtn = Utils.castView(view, R.id.bookBtn, "field 'requestBtn'", Button.class);
    bookBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListenterDashboard(p0);
      }
    });
  }

  /**
   * Clears everything set in the constructor. It must run on the UI thread and only once per
   * binding.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws here, before it touches the listener
    // views, which are null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field the constructor assigned is nulled. A field added to the constructor needs a
    // matching line here, or the view stays referenced after unbind.
    target.btnBackPS = null;
    target.headerTv = null;
    target.propName = null;
    target.tvTotal = null;
    target.txtTotalAmt = null;
    target.txtCheckInMonth = null;
    target.txtCheckInYear = null;
    target.txtCheckInDt = null;
    target.txtCheckOutMonth = null;
    target.txtCheckOutYear = null;
    target.txtCheckOutDt = null;
    target.txtBoardType = null;
    target.txtNoOfstalls = null;
    target.txtDays = null;
    target.txtDailyRate = null;
    target.txtFullBoardPrice = null;
    target.txtSecDepPercent = null;
    target.txtSecDep = null;
    target.txtProcessingPercent = null;
    target.txtPaymentFee = null;
    target.txtServiceTax = null;
    target.txtServiceFee = null;
    target.secDepRL = null;
    target.processingFeeRL = null;
    target.serviceFeeRL = null;
    target.fullBoard = null;
    target.fullBoardRL = null;
    target.dryRecycler = null;
    target.fullRecycler = null;
    target.tvDoseNotAllow = null;
    target.tvAllowCancellation = null;
    target.termConditionCB = null;
    target.amenitiesLL = null;
    target.waivedTv = null;
    target.refundTv = null;
    target.totalRentTv = null;
    target.requestBtn = null;

    // Listeners are detached before the references are dropped, because the anonymous listeners
    // capture target.
    btnBackPSView.setOnClickListener(null);
    btnBackPSView = null;
    bookBtnView.setOnClickListener(null);
    bookBtnView = null;

    // Cleared last, and this is what makes the guard above fail on any later call.
    this.target = null;
  }
}
