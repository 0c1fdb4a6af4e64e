/*
 * Looks up the views of a payment screen inside a given root view, stores them in the fields of a
 * PaymentInfoPage instance, and sends clicks from thirteen of them to that page's clickListener
 * method. The constructor finds each view by resource id, casts it to the widget type its field
 * expects, and assigns it to the target. Each clickable view is also kept in one of this object's
 * numbered View fields, so its listener can be removed later. unbind is meant to run once after
 * construction: it nulls the target's view fields, detaches every stored listener and drops the
 * target, so a second call throws.
 */
package com.obnelio.staller_android.views.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnelio.staller_android.R;

public class PaymentInfoPage_ViewBinding<T extends PaymentInfoPage> implements Unbinder {
  /**
   * The page being bound; it stays set from construction until unbind, and its being null is how
   * unbind detects a repeated call.
   */
  protected T target;

  /**
   * Keeps the paymentECheckBtn view so unbind can detach its listener; each numbered View field
   * below pairs the same way with one click-bound view, in the order the constructor assigns them.
   */
  private View view2131297169;

  private View view2131297167;

  private View view2131297163;

  private View view2131297162;

  private View view2131297171;

  private View view2131296602;

  private View view2131296596;

  private View view2131296601;

  private View view2131296595;

  private View view2131297170;

  private View view2131296311;

  private View view2131296402;

  private View view2131296318;

  /**
   * Runs on the UI thread and binds in a fixed order; if an id is missing from source or a view
   * has the wrong type, the Utils call fails with an exception, leaving the fields assigned before
   * it already set on the target.
   */
  @UiThread
  public PaymentInfoPage_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The quoted description is used only to build the error message when the lookup or cast
    // fails; it does not affect which view is found.
    view = Utils.findRequiredView(source, R.id.paymentECheckBtn, "field 'paymentECheckBtn' and method 'clickListener'");
    target.paymentECheckBtn = Utils.castView(view, R.id.paymentECheckBtn, "field 'paymentECheckBtn'", Button.class);
    // Kept here and not just read back from the target, so that unbind can still reach the view
    // after it has nulled the target's fields.
    view2131297169 = view;
    // A debouncing listener lets a quick second tap on any debounced view pass only after the main
    // thread has re-enabled clicks. A double tap therefore normally reaches clickListener once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every handler in this class forwards the clicked view to the same method, so
        // clickListener has to tell the thirteen sources apart by the view it receives, typically
        // by its id.
        target.clickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.paymentCreditCardBtn, "field 'paymentCreditCardBtn' and method 'clickListener'");
    target.paymentCreditCardBtn = Utils.castView(view, R.id.paymentCreditCardBtn, "field 'paymentCreditCardBtn'", Button.class);
    view2131297167 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListener(p0);
      }
    });
    // Bound without a click handler, so no numbered View field is kept for it and unbind only
    // nulls the target's field.
    target.paymentCreditCardLL = Utils.findRequiredViewAsType(source, R.id.paymentCreditCardLL, "field 'paymentCreditCardLL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.paymentAddNewCardLL, "field 'paymentAddNewCardLL' and method 'clickListener'");
    target.paymentAddNewCardLL = Utils.castView(view, R.id.paymentAddNewCardLL, "field 'paymentAddNewCardLL'", LinearLayout.class);
    view2131297163 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.paymentAddCardLL, "field 'paymentAddCardLL' and method 'clickListener'");
    target.paymentAddCardLL = Utils.castView(view, R.id.paymentAddCardLL, "field 'paymentAddCardLL'", LinearLayout.class);
    view2131297162 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.paymentPayExistingLL, "field 'paymentPayExistingLL' and method 'clickListener'");
    target.paymentPayExistingLL = Utils.castView(view, R.id.paymentPayExistingLL, "field 'paymentPayExistingLL'", LinearLayout.class);
    view2131297171 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListener(p0);
      }
    });
    // The lookup uses the id recyclerviewPS while the field is recyclerViewPS; only the id has to
    // match the layout, and the field name appears only in the error text.
    target.recyclerViewPS = Utils.findRequiredViewAsType(source, R.id.recyclerviewPS, "field 'recyclerViewPS'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.eCheckSaveDetailsLL, "field 'eCheckSaveDetailsLL' and method 'clickListener'");
    target.eCheckSaveDetailsLL = Utils.castView(view, R.id.eCheckSaveDetailsLL, "field 'eCheckSaveDetailsLL'", LinearLayout.class);
    view2131296602 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.eCheckEditDetailsLL, "field 'eCheckEditDetailsLL' and method 'clickListener'");
    target.eCheckEditDetailsLL = Utils.castView(view, R.id.eCheckEditDetailsLL, "field 'eCheckEditDetailsLL'", LinearLayout.class);
    view2131296596 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.eCheckSaveDetailsBtn, "field 'eCheckSaveDetailsBtn' and method 'clickListener'");
    target.eCheckSaveDetailsBtn = Utils.castView(view, R.id.eCheckSaveDetailsBtn, "field 'eCheckSaveDetailsBtn'", Button.class);
    view2131296601 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.eCheckEditDetailsBtn, "field 'eCheckEditDetailsBtn' and method 'clickListener'");
    target.eCheckEditDetailsBtn = Utils.castView(view, R.id.eCheckEditDetailsBtn, "field 'eCheckEditDetailsBtn'", Button.class);
    view2131296595 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListener(p0);
      }
    });
    // These eight edit and text views for the bank details are assigned only, with no listeners,
    // so unbind clears them just by nulling the target's fields.
    target.eCheckRoutingNumEt = Utils.findRequiredViewAsType(source, R.id.eCheckRoutingNumEt, "field 'eCheckRoutingNumEt'", EditText.class);
    target.eCheckRoutingNumTv = Utils.findRequiredViewAsType(source, R.id.eCheckRoutingNumTv, "field 'eCheckRoutingNumTv'", TextView.class);
    target.eCheckAccountNumEt = Utils.findRequiredViewAsType(source, R.id.eCheckAccountNumEt, "field 'eCheckAccountNumEt'", EditText.class);
    target.eCheckAccountNumTv = Utils.findRequiredViewAsType(source, R.id.eCheckAccountNumTv, "field 'eCheckAccountNumTv'", TextView.class);
    target.eCheckAccountNameEt = Utils.findRequiredViewAsType(source, R.id.eCheckAccountNameEt, "field 'eCheckAccountNameEt'", EditText.class);
    target.eCheckAccountNameTv = Utils.findRequiredViewAsType(source, R.id.eCheckAccountNameTv, "field 'eCheckAccountNameTv'", TextView.class);
    target.eCheckBankNameEt = Utils.findRequiredViewAsType(source, R.id.eCheckBankNameEt, "field 'eCheckBankNameEt'", EditText.class);
    target.eCheckBankNameTv = Utils.findRequiredViewAsType(source, R.id.eCheckBankNameTv, "field 'eCheckBankNameTv'", TextView.class);
    // The pay button is bound after the e-check text views, but its listener is wired the same way
    // as every other clickable view.
    view = Utils.findRequiredView(source, R.id.paymentPayBtn, "field 'paymentPayBtn' and method 'clickListener'");
    target.paymentPayBtn = Utils.castView(view, R.id.paymentPayBtn, "field 'paymentPayBtn'", Button.class);
    view2131297170 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListener(p0);
      }
    });
    // The three card entry fields are plain EditText bindings; reading and checking their text is
    // left to the page.
    target.cardNumberET = Utils.findRequiredViewAsType(source, R.id.cardNumberET, "field 'cardNumberET'", EditText.class);
    target.cardCVVET = Utils.findRequiredViewAsType(source, R.id.cardCVVET, "field 'cardCVVET'", EditText.class);
    target.cardExpiryDateET = Utils.findRequiredViewAsType(source, R.id.cardExpiryDateET, "field 'cardExpiryDateET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.addCardBtn, "field 'addCardBtn' and method 'clickListener'");
    target.addCardBtn = Utils.castView(view, R.id.addCardBtn, "field 'addCardBtn'", Button.class);
    view2131296311 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListener(p0);
      }
    });
    // The id btnBackPS fills the field paymentBackIv, and the view is cast to ImageView, so the
    // layout element must be an ImageView or a subclass of it for the cast to succeed.
    view = Utils.findRequiredView(source, R.id.btnBackPS, "field 'paymentBackIv' and method 'clickListener'");
    target.paymentBackIv = Utils.castView(view, R.id.btnBackPS, "field 'paymentBackIv'", ImageView.class);
    view2131296402 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListener(p0);
      }
    });
    target.headerTv = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTv'", TextView.class);
    target.noCardAddedTv = Utils.findRequiredViewAsType(source, R.id.noCardAddedTV, "field 'noCardAddedTv'", TextView.class);
    // The WebView is only located here; loading content into it and configuring it are left to the
    // page.
    target.plaidLinkWebview = Utils.findRequiredViewAsType(source, R.id.plaidWebView, "field 'plaidLinkWebview'", WebView.class);
    target.paymentCardSelectIV = Utils.findRequiredViewAsType(source, R.id.paymentCardSelectIV, "field 'paymentCardSelectIV'", ImageView.class);
    target.paymentCardAddIV = Utils.findRequiredViewAsType(source, R.id.paymentCardAddIV, "field 'paymentCardAddIV'", ImageView.class);
    target.bankAccountRV = Utils.findRequiredViewAsType(source, R.id.bankAccountRecyclerView, "field 'bankAccountRV'", RecyclerView.class);
    // Although the field name ends in LL, this view is cast to RelativeLayout, so the layout must
    // declare that type for this id.
    target.eCheckLisLL = Utils.findRequiredViewAsType(source, R.id.eCheckLisLL, "field 'eCheckLisLL'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.addNewAccountTV, "field 'addNewAccountTV' and method 'clickListener'");
    target.addNewAccountTV = Utils.castView(view, R.id.addNewAccountTV, "field 'addNewAccountTV'", TextView.class);
    view2131296318 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListener(p0);
      }
    });
    // The last binding carries no listener; after it returns, all thirty-four target fields are
    // set and all thirteen numbered View fields hold their views.
    target.paymentRateTv = Utils.findRequiredViewAsType(source, R.id.paymentRateTv, "field 'paymentRateTv'", TextView.class);
  }

  /**
   * Releases everything the constructor set up; subclasses overriding it must call this version
   * because of the CallSuper annotation.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, or one after a failed partial bind that never set target, stops here
    // instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field means the page no longer holds the views, so the view tree can be
    // freed even if the page object lives on.
    target.paymentECheckBtn = null;
    target.paymentCreditCardBtn = null;
    target.paymentCreditCardLL = null;
    target.paymentAddNewCardLL = null;
    target.paymentAddCardLL = null;
    target.paymentPayExistingLL = null;
    target.recyclerViewPS = null;
    target.eCheckSaveDetailsLL = null;
    target.eCheckEditDetailsLL = null;
    target.eCheckSaveDetailsBtn = null;
    target.eCheckEditDetailsBtn = null;
    target.eCheckRoutingNumEt = null;
    target.eCheckRoutingNumTv = null;
    target.eCheckAccountNumEt = null;
    target.eCheckAccountNumTv = null;
    target.eCheckAccountNameEt = null;
    target.eCheckAccountNameTv = null;
    target.eCheckBankNameEt = null;
    target.eCheckBankNameTv = null;
    target.paymentPayBtn = null;
    target.cardNumberET = null;
    target.cardCVVET = null;
    target.cardExpiryDateET = null;
    target.addCardBtn = null;
    target.paymentBackIv = null;
    target.headerTv = null;
    target.noCardAddedTv = null;
    target.plaidLinkWebview = null;
    target.paymentCardSelectIV = null;
    target.paymentCardAddIV = null;
    target.bankAccountRV = null;
    target.eCheckLisLL = null;
    target.addNewAccountTV = null;
    target.paymentRateTv = null;

    // Each anonymous listener captured the final target, so removing it breaks the
    // view-to-listener-to-page chain; this has to use the stored views because the target's fields
    // were nulled above.
    view2131297169.setOnClickListener(null);
    view2131297169 = null;
    view2131297167.setOnClickListener(null);
    view2131297167 = null;
    view2131297163.setOnClickListener(null);
    view2131297163 = null;
    view2131297162.setOnClickListener(null);
    view2131297162 = null;
    view2131297171.setOnClickListener(null);
    view2131297171 = null;
    view2131296602.setOnClickListener(null);
    view2131296602 = null;
    view2131296596.setOnClickListener(null);
    view2131296596 = null;
    view2131296601.setOnClickListener(null);
    view2131296601 = null;
    view2131296595.setOnClickListener(null);
    view2131296595 = null;
    view2131297170.setOnClickListener(null);
    view2131297170 = null;
    view2131296311.setOnClickListener(null);
    view2131296311 = null;
    view2131296402.setOnClickListener(null);
    view2131296402 = null;
    view2131296318.setOnClickListener(null);
    view2131296318 = null;

    // Cleared last, after all fields and listeners, so the guard at the top catches any later
    // call.
    this.target = null;
  }
}
