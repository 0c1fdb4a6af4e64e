/*
 * Connects ReviewOrder's annotated fields to views found in source and sends clicks on the back,
 * Yes and Skip buttons to clickListenterDashboard. The constructor looks up each required view and
 * assigns it on target. unbind reverses this by nulling the fields and removing the three click
 * listeners. It may run only once.
 */
package com.obnelio.staller_android.views.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnelio.staller_android.R;

public class ReviewOrder_ViewBinding<T extends ReviewOrder> implements Unbinder {
  protected T target;

  /**
   * Holds the back-button view so unbind can detach its listener; the next two fields do the same
   * for Yes and Skip.
   */
  private View view2131296402;

  private View view2131297668;

  private View view2131297365;

  @UiThread
  public ReviewOrder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.btnBackPS, "field 'btnBackPS' and method 'clickListenterDashboard'");
    target.btnBackPS = Utils.castView(view, R.id.btnBackPS, "field 'btnBackPS'", ImageView.class);
    view2131296402 = view;
    // The DebouncingOnClickListener from ButterKnife filters repeated rapid clicks before passing
    // the view to the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListenterDashboard(p0);
      }
    });
    // Views that only display data are found and cast in one step and get no listener.
    target.headerTv = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTv'", TextView.class);
    target.propName = Utils.findRequiredViewAsType(source, R.id.prop_name, "field 'propName'", TextView.class);
    target.checkInDt = Utils.findRequiredViewAsType(source, R.id.check_in_dt, "field 'checkInDt'", TextView.class);
    target.checkOutDt = Utils.findRequiredViewAsType(source, R.id.check_out_dt, "field 'checkOutDt'", TextView.class);
    target.qntTV = Utils.findRequiredViewAsType(source, R.id.qntTV, "field 'qntTV'", TextView.class);
    target.priceTV = Utils.findRequiredViewAsType(source, R.id.priceTV, "field 'priceTV'", TextView.class);
    target.fullBoardCost = Utils.findRequiredViewAsType(source, R.id.fullBoardCost, "field 'fullBoardCost'", TextView.class);
    view = Utils.findRequiredView(source, R.id.yesBtn, "field 'yesBtn' and method 'clickListenterDashboard'");
    target.yesBtn = Utils.castView(view, R.id.yesBtn, "field 'yesBtn'", Button.class);
    view2131297668 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListenterDashboard(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.skipBtn, "field 'skipBtn' and method 'clickListenterDashboard'");
    target.skipBtn = Utils.castView(view, R.id.skipBtn, "field 'skipBtn'", Button.class);
    view2131297365 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListenterDashboard(p0);
      }
    });
    target.upgradeStalls = Utils.findRequiredViewAsType(source, R.id.upgradeStalls, "field 'upgradeStalls'", LinearLayout.class);
    target.mFBRecycler = Utils.findRequiredViewAsType(source, R.id.FBRecycler, "field 'mFBRecycler'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBackPS = null;
    target.headerTv = null;
    target.propName = null;
    target.checkInDt = null;
    target.checkOutDt = null;
    target.qntTV = null;
    target.priceTV = null;
    target.fullBoardCost = null;
    target.yesBtn = null;
    target.skipBtn = null;
    target.upgradeStalls = null;
    target.mFBRecycler = null;

    // Removing each listener drops the view's reference to the anonymous listener, which holds the
    // activity.
    view2131296402.setOnClickListener(null);
    view2131296402 = null;
    view2131297668.setOnClickListener(null);
    view2131297668 = null;
    view2131297365.setOnClickListener(null);
    view2131297365 = null;

    this.target = null;
  }
}
