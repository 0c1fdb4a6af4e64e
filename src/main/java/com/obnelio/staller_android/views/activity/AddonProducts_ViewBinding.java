/*
 * Binds the AddonProducts views to the activity's fields when the binding is constructed, and
 * sends clicks on the back icon, cart layout and skip button to one clickListenterDashboard method
 * through ButterKnife's debouncing listener, which ignores repeat taps that come too close
 * together. unbind removes those listeners and nulls every field; calling it a second time throws
 * IllegalStateException.
 */
package com.obnelio.staller_android.views.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnelio.staller_android.R;

public class AddonProducts_ViewBinding<T extends AddonProducts> implements Unbinder {
  protected T target;

  /**
   * The three view fields keep the clickable views so unbind can detach their listeners after the
   * target's fields have been cleared.
   */
  private View view2131296402;

  private View view2131296456;

  private View view2131296331;

  @UiThread
  public AddonProducts_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw when an id is missing from the layout or
    // has an unexpected type; the text names the field in that error.
    target.cartCountTv = Utils.findRequiredViewAsType(source, R.id.cartCountTv, "field 'cartCountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnBackPS, "field 'btnBackPS' and method 'clickListenterDashboard'");
    target.btnBackPS = Utils.castView(view, R.id.btnBackPS, "field 'btnBackPS'", ImageView.class);
    view2131296402 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickListenterDashboard(clicked);
      }
    });
    target.spinnerPropertyType = Utils.findRequiredViewAsType(source, R.id.spinnerPropertyType, "field 'spinnerPropertyType'", Spinner.class);
    target.addonProdRV = Utils.findRequiredViewAsType(source, R.id.addonProdRV, "field 'addonProdRV'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cartLay, "field 'cartLay' and method 'clickListenterDashboard'");
    target.cartLay = Utils.castView(view, R.id.cartLay, "field 'cartLay'", FrameLayout.class);
    view2131296456 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickListenterDashboard(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.addonSkipBtn, "field 'addonSkipBtn' and method 'clickListenterDashboard'");
    target.addonSkipBtn = Utils.castView(view, R.id.addonSkipBtn, "field 'addonSkipBtn'", Button.class);
    view2131296331 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickListenterDashboard(clicked);
      }
    });
    target.skipRL = Utils.findRequiredViewAsType(source, R.id.skipRL, "field 'skipRL'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so this check turns a second unbind into an
    // error instead of a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.cartCountTv = null;
    target.btnBackPS = null;
    target.spinnerPropertyType = null;
    target.addonProdRV = null;
    target.cartLay = null;
    target.addonSkipBtn = null;
    target.skipRL = null;

    // Removing the listeners keeps the views from holding on to the activity through the click
    // handlers.
    view2131296402.setOnClickListener(null);
    view2131296402 = null;
    view2131296456.setOnClickListener(null);
    view2131296456 = null;
    view2131296331.setOnClickListener(null);
    view2131296331 = null;

    this.target = null;
  }
}
