/*
 * Wires the order summary screen by looking up each widget by id in a source view and casting it
 * into a field on the target. Every clickable view gets a debounced listener that forwards the
 * tapped view to the target's single clickListeners method. Twelve views receive listeners. Nine
 * of them also fill a target field, while the invoice, summary-row and cancel-request views are
 * bound for clicks only. Every lookup is required, so the source must already contain all these
 * ids. Unbind reverses the work once: it nulls the fields, detaches each listener and then drops
 * the target.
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

public class OrderSummaryAct_ViewBinding<T extends OrderSummaryAct> implements Unbinder {
  protected T target;

  /**
   * The twelve listener-bearing views are kept here, apart from the target, so unbind can reach
   * each one. This holds even for views the target also references, because the target's copies
   * are nulled before the listeners are removed.
   */
  private View view2131296402;

  private View view2131296986;

  private View view2131296985;

  private View view2131297261;

  private View view2131296536;

  private View view2131296520;

  private View view2131297275;

  private View view2131296394;

  private View view2131296481;

  private View view2131297338;

  private View view2131297132;

  private View view2131296435;

  @UiThread
  public OrderSummaryAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Clickable views are found and cast in two steps: the raw View is needed for the listener and
    // the saved field, while the target field wants the typed ImageView. The quoted text names the
    // field and method for the library's error report if the id cannot be used.
    view = Utils.findRequiredView(source, R.id.btnBackPS, "field 'backIV' and method 'clickListeners'");
    target.backIV = Utils.castView(view, R.id.btnBackPS, "field 'backIV'", ImageView.class);
    view2131296402 = view;
    // Every listener calls the same clickListeners, so that method has to tell sources apart by
    // the view it receives. For example, tapping the continue button passes the Button found under
    // R.id.continueBtn as p0. The debouncing base ignores rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListeners(p0);
      }
    });
    // Display-only views use findRequiredViewAsType, which finds and casts in one call. They need
    // no saved copy because nothing is detached from them later.
    target.cancelTV = Utils.findRequiredViewAsType(source, R.id.cancelTV, "field 'cancelTV'", TextView.class);
    // Field names need not match ids: the header_title view lands in titleTV. Changing an id in
    // the layout means changing it here too.
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'titleTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivOverflow, "field 'ivOverflow' and method 'clickListeners'");
    target.ivOverflow = Utils.castView(view, R.id.ivOverflow, "field 'ivOverflow'", ImageView.class);
    view2131296986 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListeners(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDownload, "field 'ivDownload' and method 'clickListeners'");
    target.ivDownload = Utils.castView(view, R.id.ivDownload, "field 'ivDownload'", ImageView.class);
    view2131296985 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListeners(p0);
      }
    });
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txtAddress, "field 'txtAddress'", TextView.class);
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
    target.txtSecDepPercent = Utils.findRequiredViewAsType(source, R.id.txtSecDepPercent, "field 'txtSecDepPercent'", TextView.class);
    target.txtSecDep = Utils.findRequiredViewAsType(source, R.id.txtSecDep, "field 'txtSecDep'", TextView.class);
    target.txtProcessingPercent = Utils.findRequiredViewAsType(source, R.id.txtProcessingPercent, "field 'txtProcessingPercent'", TextView.class);
    target.txtPaymentFee = Utils.findRequiredViewAsType(source, R.id.txtPaymentFee, "field 'txtPaymentFee'", TextView.class);
    target.txtServiceTax = Utils.findRequiredViewAsType(source, R.id.txtServiceTax, "field 'txtServiceTax'", TextView.class);
    target.txtServiceFee = Utils.findRequiredViewAsType(source, R.id.txtServiceFee, "field 'txtServiceFee'", TextView.class);
    target.txtTotal = Utils.findRequiredViewAsType(source, R.id.txtTotal, "field 'txtTotal'", TextView.class);
    // The same mismatch applies here: the view with id basicRecycler fills dryRecycler, separate
    // from fullRecycler below.
    target.dryRecycler = Utils.findRequiredViewAsType(source, R.id.basicRecycler, "field 'dryRecycler'", RecyclerView.class);
    target.fullRecycler = Utils.findRequiredViewAsType(source, R.id.fullRecycler, "field 'fullRecycler'", RecyclerView.class);
    target.tvDoseNotAllow = Utils.findRequiredViewAsType(source, R.id.tvDoseNotAllow, "field 'tvDoseNotAllow'", TextView.class);
    target.tvAllowCancellation = Utils.findRequiredViewAsType(source, R.id.tvAllowCancellation, "field 'tvAllowCancellation'", TextView.class);
    // The checkbox is bound as a plain CheckBox, and nothing here reacts to its checked state.
    target.termConditionCB = Utils.findRequiredViewAsType(source, R.id.termConditionCB, "field 'termConditionCB'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ratingsImg, "field 'ratingsImg' and method 'clickListeners'");
    target.ratingsImg = Utils.castView(view, R.id.ratingsImg, "field 'ratingsImg'", ImageView.class);
    view2131297261 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListeners(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.customSupportLL, "field 'customSupportLL' and method 'clickListeners'");
    target.customSupportLL = Utils.castView(view, R.id.customSupportLL, "field 'customSupportLL'", LinearLayout.class);
    view2131296536 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListeners(p0);
      }
    });
    target.amenitiesLL = Utils.findRequiredViewAsType(source, R.id.amenitiesLL, "field 'amenitiesLL'", LinearLayout.class);
    target.waivedTv = Utils.findRequiredViewAsType(source, R.id.waivedTv, "field 'waivedTv'", TextView.class);
    target.refundTv = Utils.findRequiredViewAsType(source, R.id.refundTv, "field 'refundTv'", TextView.class);
    target.totalRentTv = Utils.findRequiredViewAsType(source, R.id.totalRentTv, "field 'totalRentTv'", TextView.class);
    target.paidRL = Utils.findRequiredViewAsType(source, R.id.paidRL, "field 'paidRL'", RelativeLayout.class);
    // continueBtn and requestBtn are typed as Button but share the clickListeners route with the
    // images and layouts above; only the view passed in separates them.
    view = Utils.findRequiredView(source, R.id.continueBtn, "field 'continueBtn' and method 'clickListeners'");
    target.continueBtn = Utils.castView(view, R.id.continueBtn, "field 'continueBtn'", Button.class);
    view2131296520 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListeners(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.requestBtn, "field 'requestBtn' and method 'clickListeners'");
    target.requestBtn = Utils.castView(view, R.id.requestBtn, "field 'requestBtn'", Button.class);
    view2131297275 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListeners(p0);
      }
    });
    target.paymentConfirmLL = Utils.findRequiredViewAsType(source, R.id.paymentConfirmLL, "field 'paymentConfirmLL'", LinearLayout.class);
    target.canReqLL = Utils.findRequiredViewAsType(source, R.id.canReqLL, "field 'canReqLL'", LinearLayout.class);
    // A RelativeLayout takes clicks here too: bottomOrderSummeryRL is wired the same way as the
    // buttons.
    view = Utils.findRequiredView(source, R.id.bottomOrderSummeryRL, "field 'bottomOrderSummeryRL' and method 'clickListeners'");
    target.bottomOrderSummeryRL = Utils.castView(view, R.id.bottomOrderSummeryRL, "field 'bottomOrderSummeryRL'", RelativeLayout.class);
    view2131296394 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListeners(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chatMsgImg, "field 'chatMsgImg' and method 'clickListeners'");
    target.chatMsgImg = Utils.castView(view, R.id.chatMsgImg, "field 'chatMsgImg'", ImageView.class);
    view2131296481 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListeners(p0);
      }
    });
    // From here on the views have no target field: the description mentions only the method, and
    // each View is kept solely in its saved field for unbind to detach.
    view = Utils.findRequiredView(source, R.id.sendInvoiceBtn, "method 'clickListeners'");
    view2131297338 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListeners(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ordSummaryLL, "method 'clickListeners'");
    view2131297132 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListeners(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelReqBtn, "method 'clickListeners'");
    view2131296435 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListeners(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared as the final step, so calling unbind twice ends here with an
    // IllegalStateException instead of touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Each target field set in the constructor is nulled so the target stops pointing at the
    // views. A new binding must be created before the target can use them again.
    target.backIV = null;
    target.cancelTV = null;
    target.titleTV = null;
    target.ivOverflow = null;
    target.ivDownload = null;
    target.txtAddress = null;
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
    target.txtSecDepPercent = null;
    target.txtSecDep = null;
    target.txtProcessingPercent = null;
    target.txtPaymentFee = null;
    target.txtServiceTax = null;
    target.txtServiceFee = null;
    target.txtTotal = null;
    target.dryRecycler = null;
    target.fullRecycler = null;
    target.tvDoseNotAllow = null;
    target.tvAllowCancellation = null;
    target.termConditionCB = null;
    target.ratingsImg = null;
    target.customSupportLL = null;
    target.amenitiesLL = null;
    target.waivedTv = null;
    target.refundTv = null;
    target.totalRentTv = null;
    target.paidRL = null;
    target.continueBtn = null;
    target.requestBtn = null;
    target.paymentConfirmLL = null;
    target.canReqLL = null;
    target.bottomOrderSummeryRL = null;
    target.chatMsgImg = null;

    // Removing the listeners breaks the reference from each view to its anonymous listener and,
    // through it, to the target. Each saved field is non-null here because the constructor assigns
    // all twelve before it returns.
    view2131296402.setOnClickListener(null);
    view2131296402 = null;
    view2131296986.setOnClickListener(null);
    view2131296986 = null;
    view2131296985.setOnClickListener(null);
    view2131296985 = null;
    view2131297261.setOnClickListener(null);
    view2131297261 = null;
    view2131296536.setOnClickListener(null);
    view2131296536 = null;
    view2131296520.setOnClickListener(null);
    view2131296520 = null;
    view2131297275.setOnClickListener(null);
    view2131297275 = null;
    view2131296394.setOnClickListener(null);
    view2131296394 = null;
    view2131296481.setOnClickListener(null);
    view2131296481 = null;
    view2131297338.setOnClickListener(null);
    view2131297338 = null;
    view2131297132.setOnClickListener(null);
    view2131297132 = null;
    view2131296435.setOnClickListener(null);
    view2131296435 = null;

    // Clearing target last, after the views are released, is what makes the check at the top
    // reject a repeated call.
    this.target = null;
  }
}
