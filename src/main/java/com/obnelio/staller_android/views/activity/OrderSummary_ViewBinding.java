/*
 * Connects an order-summary screen's layout to an OrderSummary object. The constructor looks up
 * each required view by resource id under a root view, checks its widget type, and stores it in a
 * field of the target. Eleven of those views also get a debouncing click listener, and every
 * listener forwards to the target's single clickListeners method. unbind then reverses this: it
 * nulls the target's view fields, detaches the listeners, and drops every reference. The
 * constructor must run before unbind, and unbind may run only once.
 */
package com.obnelio.staller_android.views.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnelio.staller_android.R;

/**
 * T is bounded by OrderSummary, so the binding can serve that class or a subclass; the target's
 * view fields must be reachable from this package, since they are assigned directly.
 */
public class OrderSummary_ViewBinding<T extends OrderSummary> implements Unbinder {
  /**
   * Non-null from construction until unbind, which sets it to null; that null is what marks the
   * bindings as cleared.
   */
  protected T target;

  /**
   * This and the other viewNNN fields keep each click-wired view only so unbind can detach its
   * listener later; nothing else reads them.
   */
  private View view2131296402;

  private View view2131296436;

  private View view2131296481;

  private View view2131297261;

  private View view2131296404;

  private View view2131296433;

  private View view2131297413;

  private View view2131296606;

  private View view2131297143;

  private View view2131297116;

  private View view2131297057;

  @UiThread
  public OrderSummary_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the error message if the id is absent; it names both the
    // field and the click method bound to this view.
    view = Utils.findRequiredView(source, R.id.btnBackPS, "field 'backIV' and method 'clickListeners'");
    // castView checks the found view against ImageView and fails with the "field 'backIV'" text if
    // the layout holds another type.
    target.backIV = Utils.castView(view, R.id.btnBackPS, "field 'backIV'", ImageView.class);
    view2131296402 = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a double tap does not run clickListeners twice. The anonymous class captures target, so the
    // view keeps the target reachable until the listener is removed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every bound view routes to this same method, so clickListeners must tell them apart by
        // clickedView, for example by its id.
        target.clickListeners(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelTV, "field 'cancelTV' and method 'clickListeners'");
    target.cancelTV = Utils.castView(view, R.id.cancelTV, "field 'cancelTV'", TextView.class);
    view2131296436 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickListeners(clickedView);
      }
    });
    // findRequiredViewAsType does the lookup and the type check in one call; these views get no
    // listener and no private field, so unbind only nulls them on the target.
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'titleTV'", TextView.class);
    target.ownerImageViewJ = Utils.findRequiredViewAsType(source, R.id.ownerImageView, "field 'ownerImageViewJ'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.chatMsgImg, "field 'chatMsgImgJ' and method 'clickListeners'");
    target.chatMsgImgJ = Utils.castView(view, R.id.chatMsgImg, "field 'chatMsgImgJ'", ImageView.class);
    view2131296481 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickListeners(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ratingsImg, "field 'ratingsImgJ' and method 'clickListeners'");
    target.ratingsImgJ = Utils.castView(view, R.id.ratingsImg, "field 'ratingsImgJ'", ImageView.class);
    view2131297261 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickListeners(clickedView);
      }
    });
    target.txtPropertyNamesJ = Utils.findRequiredViewAsType(source, R.id.txtPropertyNames, "field 'txtPropertyNamesJ'", TextView.class);
    target.txtOrdersJ = Utils.findRequiredViewAsType(source, R.id.txtOrders, "field 'txtOrdersJ'", TextView.class);
    target.txtOrderStatusJ = Utils.findRequiredViewAsType(source, R.id.txtOrderStatus, "field 'txtOrderStatusJ'", TextView.class);
    target.txtOrderCheckInJ = Utils.findRequiredViewAsType(source, R.id.txtOrderCheckIn, "field 'txtOrderCheckInJ'", TextView.class);
    target.txtOrderCheckOutJ = Utils.findRequiredViewAsType(source, R.id.txtOrderCheckOut, "field 'txtOrderCheckOutJ'", TextView.class);
    target.txtSecurityDepJ = Utils.findRequiredViewAsType(source, R.id.txtSecurityDep, "field 'txtSecurityDepJ'", TextView.class);
    target.txtServiceTaxPercentageJ = Utils.findRequiredViewAsType(source, R.id.txtServiceTaxPercentage, "field 'txtServiceTaxPercentageJ'", TextView.class);
    // The message box is bound as an EditText, so the target can read what the user typed.
    target.editTxtMessageJ = Utils.findRequiredViewAsType(source, R.id.editTxtMessage, "field 'editTxtMessageJ'", EditText.class);
    target.txtServiceTaxJ = Utils.findRequiredViewAsType(source, R.id.txtServiceTax, "field 'txtServiceTaxJ'", TextView.class);
    target.txtTotalAmtJ = Utils.findRequiredViewAsType(source, R.id.txtTotalAmt, "field 'txtTotalAmtJ'", TextView.class);
    target.txtBasicQntyJ = Utils.findRequiredViewAsType(source, R.id.txtBasicQnty, "field 'txtBasicQntyJ'", TextView.class);
    target.txtBasicPriceJ = Utils.findRequiredViewAsType(source, R.id.txtBasicPrice, "field 'txtBasicPriceJ'", TextView.class);
    target.txtFullBoardQntyJ = Utils.findRequiredViewAsType(source, R.id.txtFullBoardQnty, "field 'txtFullBoardQntyJ'", TextView.class);
    target.txtFullBoardPriceJ = Utils.findRequiredViewAsType(source, R.id.txtFullBoardPrice, "field 'txtFullBoardPriceJ'", TextView.class);
    target.txtProductTotalPriceJ = Utils.findRequiredViewAsType(source, R.id.txtProductTotalPrice, "field 'txtProductTotalPriceJ'", TextView.class);
    target.txtSubtotalJ = Utils.findRequiredViewAsType(source, R.id.txtSubtotal, "field 'txtSubtotalJ'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnContinue, "field 'btnContinueJ' and method 'clickListeners'");
    target.btnContinueJ = Utils.castView(view, R.id.btnContinue, "field 'btnContinueJ'", Button.class);
    view2131296404 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickListeners(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelBtn, "field 'cancelBtnJ' and method 'clickListeners'");
    target.cancelBtnJ = Utils.castView(view, R.id.cancelBtn, "field 'cancelBtnJ'", Button.class);
    view2131296433 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickListeners(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.submitBtn, "field 'submitBtnJ' and method 'clickListeners'");
    target.submitBtnJ = Utils.castView(view, R.id.submitBtn, "field 'submitBtnJ'", Button.class);
    view2131297413 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickListeners(clickedView);
      }
    });
    // Bound as a Spinner, so the layout element with this id must be a Spinner or the cast fails
    // at construction.
    target.btnViewSignedLeaseAgreementJ = Utils.findRequiredViewAsType(source, R.id.btnViewSignedLeaseAgreement, "field 'btnViewSignedLeaseAgreementJ'", Spinner.class);
    target.ordersAddonProductsRecyclerViewJ = Utils.findRequiredViewAsType(source, R.id.ordersAddonProductsRecyclerView, "field 'ordersAddonProductsRecyclerViewJ'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.editItemsTV, "field 'editItemsTVJ' and method 'clickListeners'");
    target.editItemsTVJ = Utils.castView(view, R.id.editItemsTV, "field 'editItemsTVJ'", TextView.class);
    view2131296606 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickListeners(clickedView);
      }
    });
    target.addOnWholeProductsLLJ = Utils.findRequiredViewAsType(source, R.id.addOnWholeProductsLL, "field 'addOnWholeProductsLLJ'", LinearLayout.class);
    target.ratingsViewLLJ = Utils.findRequiredViewAsType(source, R.id.ratingsViewLL, "field 'ratingsViewLLJ'", LinearLayout.class);
    target.checkWholeLLJ = Utils.findRequiredViewAsType(source, R.id.checkWholeLL, "field 'checkWholeLLJ'", LinearLayout.class);
    target.orderRatingRecyclerViewJ = Utils.findRequiredViewAsType(source, R.id.orderRatingRecyclerView, "field 'orderRatingRecyclerViewJ'", RecyclerView.class);
    target.tvNotifyCount = Utils.findRequiredViewAsType(source, R.id.tvNotifyCount, "field 'tvNotifyCount'", TextView.class);
    // The description names only the method: this view is never stored on the target, so the
    // private field is the only reference kept for unbinding.
    view = Utils.findRequiredView(source, R.id.orders_img, "method 'clickListeners'");
    view2131297143 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickListeners(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.notification_img, "method 'clickListeners'");
    view2131297116 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickListeners(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.messages_img, "method 'clickListeners'");
    view2131297057 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickListeners(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is used so the null check and all the assignments below act on the same object.
    T target = this.target;
    // A second call finds target already null and throws rather than touching views that are
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the target's fields stops it from holding views after its layout is gone; later code
    // in OrderSummary that reads these fields will then see null.
    target.backIV = null;
    target.cancelTV = null;
    target.titleTV = null;
    target.ownerImageViewJ = null;
    target.chatMsgImgJ = null;
    target.ratingsImgJ = null;
    target.txtPropertyNamesJ = null;
    target.txtOrdersJ = null;
    target.txtOrderStatusJ = null;
    target.txtOrderCheckInJ = null;
    target.txtOrderCheckOutJ = null;
    target.txtSecurityDepJ = null;
    target.txtServiceTaxPercentageJ = null;
    target.editTxtMessageJ = null;
    target.txtServiceTaxJ = null;
    target.txtTotalAmtJ = null;
    target.txtBasicQntyJ = null;
    target.txtBasicPriceJ = null;
    target.txtFullBoardQntyJ = null;
    target.txtFullBoardPriceJ = null;
    target.txtProductTotalPriceJ = null;
    target.txtSubtotalJ = null;
    target.btnContinueJ = null;
    target.cancelBtnJ = null;
    target.submitBtnJ = null;
    target.btnViewSignedLeaseAgreementJ = null;
    target.ordersAddonProductsRecyclerViewJ = null;
    target.editItemsTVJ = null;
    target.addOnWholeProductsLLJ = null;
    target.ratingsViewLLJ = null;
    target.checkWholeLLJ = null;
    target.orderRatingRecyclerViewJ = null;
    target.tvNotifyCount = null;

    // Removing the listener breaks the view-to-target link made by the anonymous listener; the
    // private field is then nulled so this binding holds no view either. This pattern repeats for
    // all eleven click-wired views.
    view2131296402.setOnClickListener(null);
    view2131296402 = null;
    view2131296436.setOnClickListener(null);
    view2131296436 = null;
    view2131296481.setOnClickListener(null);
    view2131296481 = null;
    view2131297261.setOnClickListener(null);
    view2131297261 = null;
    view2131296404.setOnClickListener(null);
    view2131296404 = null;
    view2131296433.setOnClickListener(null);
    view2131296433 = null;
    view2131297413.setOnClickListener(null);
    view2131297413 = null;
    view2131296606.setOnClickListener(null);
    view2131296606 = null;
    view2131297143.setOnClickListener(null);
    view2131297143 = null;
    view2131297116.setOnClickListener(null);
    view2131297116 = null;
    view2131297057.setOnClickListener(null);
    view2131297057 = null;

    // Cleared last, after all cleanup has succeeded, so the check at the top of unbind makes any
    // later call fail.
    this.target = null;
  }
}
