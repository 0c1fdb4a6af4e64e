/*
 * Binds the views of a DashboardHome screen into that target's fields and wires twelve clickable
 * views to the target's single clickListenterDashboard handler, using ButterKnife helpers. The
 * constructor resolves each view by resource id within source and stores it on target. Clickable
 * views are also kept in private fields here. Four clickable views have no target field and are
 * reachable only through this binding. unbind() clears every target field, detaches all twelve
 * listeners and marks the binding as spent, so a second call throws.
 */
package com.obnelio.staller_android.views.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.imbryk.viewPager.LoopViewPager;
import com.obnelio.staller_android.R;

import me.relex.circleindicator.CircleIndicator;

/**
 * T may be any subclass of DashboardHome; its bound fields are written directly, so they need
 * package or wider visibility.
 */
public class DashboardHome_ViewBinding<T extends DashboardHome> implements Unbinder {
  /**
   * Stays non-null from construction until unbind(), which checks it to reject repeat calls.
   */
  protected T target;

  /**
   * The *ClickView fields exist so unbind() can remove each listener; they are not used for
   * anything else.
   */
  private View txtDatesClickView;

  private View txtStallsClickView;

  private View searchBtnClickView;

  private View notificationClickView;

  private View cancelIVClickView;

  private View leftNavClickView;

  private View rightNavClickView;

  private View infoClickView;

  /**
   * Holds the view with id cancel_iv, which is a different view from cancelIV, which is kept in
   * cancelIVClickView.
   */
  private View cancelIconClickView;

  private View searchResultsClickView;

  private View learnMoreClickView;

  private View listPropertyClickView;

  @UiThread
  public DashboardHome_ViewBinding(final T target, View source) {
    // Assigned first, so the target is known before any lookup can throw during construction.
    this.target = target;

    View view;
    // Throws IllegalStateException when the id is missing from source or the view has another
    // type; the quoted field name goes into that message.
    target.editAutoCompleteSearchCityJ = Utils.findRequiredViewAsType(source, R.id.editAutoCompleteSearchCity, "field 'editAutoCompleteSearchCityJ'", AutoCompleteTextView.class);
    // The same found view becomes both the field value and the click source, so it is looked up
    // only once.
    view = Utils.findRequiredView(source, R.id.txtDates, "field 'txtDatesJ' and method 'clickListenterDashboard'");
    target.txtDatesJ = Utils.castView(view, R.id.txtDates, "field 'txtDatesJ'", TextView.class);
    txtDatesClickView = view;
    // The library's debounce flag drops clicks that arrive before the next main-loop pass, across
    // all bound views, so rapid taps trigger one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        // Every listener in this class passes only the clicked view, so clickListenterDashboard
        // can tell its twelve sources apart only by inspecting that view.
        target.clickListenterDashboard(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtStalls, "field 'txtStallsJ' and method 'clickListenterDashboard'");
    target.txtStallsJ = Utils.castView(view, R.id.txtStalls, "field 'txtStallsJ'", TextView.class);
    txtStallsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.clickListenterDashboard(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.searchBtn, "field 'searchBtnJ' and method 'clickListenterDashboard'");
    target.searchBtnJ = Utils.castView(view, R.id.searchBtn, "field 'searchBtnJ'", Button.class);
    searchBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.clickListenterDashboard(p0);
      }
    });
    target.stallsCountRecyclerViewJ = Utils.findRequiredViewAsType(source, R.id.stallsCountRecyclerView, "field 'stallsCountRecyclerViewJ'", RecyclerView.class);
    // The id notification_iv is bound to the field notificatioIv exactly as spelled; renaming
    // either side breaks this line.
    view = Utils.findRequiredView(source, R.id.notification_iv, "field 'notificatioIv' and method 'clickListenterDashboard'");
    target.notificatioIv = Utils.castView(view, R.id.notification_iv, "field 'notificatioIv'", ImageView.class);
    notificationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.clickListenterDashboard(p0);
      }
    });
    // The field name need not match the id: wholeRL is looked up and stored in rootRL.
    target.rootRL = Utils.findRequiredViewAsType(source, R.id.wholeRL, "field 'rootRL'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.cancelIV, "field 'cancelIV' and method 'clickListenterDashboard'");
    target.cancelIV = Utils.castView(view, R.id.cancelIV, "field 'cancelIV'", ImageView.class);
    cancelIVClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.clickListenterDashboard(p0);
      }
    });
    // The lookup only checks that the view is a LoopViewPager; the binding does not configure the
    // pager or its CircleIndicator.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", LoopViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
    view = Utils.findRequiredView(source, R.id.left_nav, "field 'leftNav' and method 'clickListenterDashboard'");
    target.leftNav = Utils.castView(view, R.id.left_nav, "field 'leftNav'", ImageView.class);
    leftNavClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.clickListenterDashboard(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_nav, "field 'rightNav' and method 'clickListenterDashboard'");
    target.rightNav = Utils.castView(view, R.id.right_nav, "field 'rightNav'", ImageView.class);
    rightNavClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.clickListenterDashboard(p0);
      }
    });
    // These views are bound for the target's own use only; they get no listeners, so unbind() only
    // nulls them.
    target.shorttermsRV = Utils.findRequiredViewAsType(source, R.id.shortterms_rv, "field 'shorttermsRV'", RecyclerView.class);
    target.shortTermTooltip = Utils.findRequiredViewAsType(source, R.id.short_terms_tooltip, "field 'shortTermTooltip'", LinearLayout.class);
    target.shorTermTxt = Utils.findRequiredViewAsType(source, R.id.short_term_txt, "field 'shorTermTxt'", TextView.class);
    target.inputLay = Utils.findRequiredViewAsType(source, R.id.inputLay, "field 'inputLay'", LinearLayout.class);
    target.scrlView = Utils.findRequiredViewAsType(source, R.id.scrl, "field 'scrlView'", ScrollView.class);
    target.barnsRL = Utils.findRequiredViewAsType(source, R.id.barnsRL, "field 'barnsRL'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.info_iv, "field 'infoIv' and method 'clickListenterDashboard'");
    target.infoIv = Utils.castView(view, R.id.info_iv, "field 'infoIv'", ImageView.class);
    infoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.clickListenterDashboard(p0);
      }
    });
    target.barnsList = Utils.findRequiredViewAsType(source, R.id.barnsList, "field 'barnsList'", FrameLayout.class);
    // With only a method named in the description, this view gets a listener but no target field,
    // so the private field is the only reference to it here.
    view = Utils.findRequiredView(source, R.id.cancel_iv, "method 'clickListenterDashboard'");
    cancelIconClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.clickListenterDashboard(p0);
      }
    });
    // The search results, learn more and list property buttons follow the same listener-only
    // pattern as cancel_iv.
    view = Utils.findRequiredView(source, R.id.searchresultsBtn, "method 'clickListenterDashboard'");
    searchResultsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.clickListenterDashboard(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.learnMoreBtn, "method 'clickListenterDashboard'");
    learnMoreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.clickListenterDashboard(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.listPropertyBtn, "method 'clickListenterDashboard'");
    listPropertyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.clickListenterDashboard(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice; nothing has been cleared yet when it throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls all twenty target fields, including those without listeners, so the target holds no
    // views afterwards.
    target.editAutoCompleteSearchCityJ = null;
    target.txtDatesJ = null;
    target.txtStallsJ = null;
    target.searchBtnJ = null;
    target.stallsCountRecyclerViewJ = null;
    target.notificatioIv = null;
    target.rootRL = null;
    target.cancelIV = null;
    target.viewpager = null;
    target.indicator = null;
    target.leftNav = null;
    target.rightNav = null;
    target.shorttermsRV = null;
    target.shortTermTooltip = null;
    target.shorTermTxt = null;
    target.inputLay = null;
    target.scrlView = null;
    target.barnsRL = null;
    target.infoIv = null;
    target.barnsList = null;

    // Listeners capture target, so each one is detached before its view reference is dropped,
    // which breaks the link from the views back to the target.
    txtDatesClickView.setOnClickListener(null);
    txtDatesClickView = null;
    txtStallsClickView.setOnClickListener(null);
    txtStallsClickView = null;
    searchBtnClickView.setOnClickListener(null);
    searchBtnClickView = null;
    notificationClickView.setOnClickListener(null);
    notificationClickView = null;
    cancelIVClickView.setOnClickListener(null);
    cancelIVClickView = null;
    leftNavClickView.setOnClickListener(null);
    leftNavClickView = null;
    rightNavClickView.setOnClickListener(null);
    rightNavClickView = null;
    infoClickView.setOnClickListener(null);
    infoClickView = null;
    // The four listener-only views are detached here too; otherwise their listeners would still
    // reach the target.
    cancelIconClickView.setOnClickListener(null);
    cancelIconClickView = null;
    searchResultsClickView.setOnClickListener(null);
    searchResultsClickView = null;
    learnMoreClickView.setOnClickListener(null);
    learnMoreClickView = null;
    listPropertyClickView.setOnClickListener(null);
    listPropertyClickView = null;

    // Cleared last, so any further unbind() call fails at the guard above.
    this.target = null;
  }
}
