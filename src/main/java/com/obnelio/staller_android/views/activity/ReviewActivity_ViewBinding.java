/*
 * Wires ReviewActivity's views without reflection. The constructor finds each required view in
 * source, casts it to the field's type, assigns it to the matching field, and routes clicks on the
 * back icon, cancel and submit buttons to clickListeners. unbind reverses all of this, clearing
 * each field and detaching the three listeners, and throws if called a second time.
 */
package com.obnelio.staller_android.views.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnelio.staller_android.R;

public class ReviewActivity_ViewBinding<T extends ReviewActivity> implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept so unbind can detach the click listeners from these three views.
   */
  private View backView;
  private View cancelView;
  private View submitView;

  @UiThread
  public ReviewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, quoting the description string, when the id is missing from the
    // layout, so a layout without it fails at bind time.
    view = Utils.findRequiredView(source, R.id.btnBackPS, "field 'backIV' and method 'clickListeners'");
    target.backIV = Utils.castView(view, R.id.btnBackPS, "field 'backIV'", ImageView.class);
    backView = view;
    // A DebouncingOnClickListener drops a click that comes right after another on any bound view,
    // which cuts down repeated submit taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListeners(p0);
      }
    });
    target.cancelTV = Utils.findRequiredViewAsType(source, R.id.cancelTV, "field 'cancelTV'", TextView.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'titleTV'", TextView.class);
    target.ownerImageViewJ = Utils.findRequiredViewAsType(source, R.id.ownerImageView, "field 'ownerImageViewJ'", ImageView.class);
    target.txtPropertyNamesJ = Utils.findRequiredViewAsType(source, R.id.txtPropertyNames, "field 'txtPropertyNamesJ'", TextView.class);
    target.txtOrdersJ = Utils.findRequiredViewAsType(source, R.id.txtOrders, "field 'txtOrdersJ'", TextView.class);
    target.txtOrderStatusJ = Utils.findRequiredViewAsType(source, R.id.txtOrderStatus, "field 'txtOrderStatusJ'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancelBtn, "field 'cancelBtnJ' and method 'clickListeners'");
    target.cancelBtnJ = Utils.castView(view, R.id.cancelBtn, "field 'cancelBtnJ'", Button.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListeners(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submitBtn, "field 'submitBtnJ' and method 'clickListeners'");
    target.submitBtnJ = Utils.castView(view, R.id.submitBtn, "field 'submitBtnJ'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListeners(p0);
      }
    });
    target.orderRatingRecyclerViewJ = Utils.findRequiredViewAsType(source, R.id.orderRatingRecyclerView, "field 'orderRatingRecyclerViewJ'", RecyclerView.class);
    target.editTxtMessageJ = Utils.findRequiredViewAsType(source, R.id.editTxtMessage, "field 'editTxtMessageJ'", EditText.class);
    target.submitRL = Utils.findRequiredViewAsType(source, R.id.submitRL, "field 'submitRL'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because target was set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backIV = null;
    target.cancelTV = null;
    target.titleTV = null;
    target.ownerImageViewJ = null;
    target.txtPropertyNamesJ = null;
    target.txtOrdersJ = null;
    target.txtOrderStatusJ = null;
    target.cancelBtnJ = null;
    target.submitBtnJ = null;
    target.orderRatingRecyclerViewJ = null;
    target.editTxtMessageJ = null;
    target.submitRL = null;

    // Listeners are detached before the view references are dropped, so these views no longer call
    // into the activity.
    backView.setOnClickListener(null);
    backView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
