/*
 * Binds a DashboardFragment to its inflated view tree. The constructor finds each required view
 * under source by id and assigns eighteen of them to fields of the target. It attaches a click
 * handler forwarding to the target's clickListenterDashboard on twelve views. Four of those twelve
 * (cancel_iv, searchresultsBtn, learnMoreBtn and listPropertyBtn) get only the handler and no
 * target field, so the private view fields here are the only references this code keeps to them.
 * unbind reverses the work once: it nulls the eighteen target fields, removes all twelve listeners
 * and drops the target.
 */
package com.obnelio.staller_android.views.fragment;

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
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.imbryk.viewPager.LoopViewPager;
import com.obnelio.staller_android.R;

import me.relex.circleindicator.CircleIndicator;

public class DashboardFragment_ViewBinding<T extends DashboardFragment> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is what makes a second unbind
   * throw.
   */
  protected T target;

  /**
   * Holds the dates text view only so unbind can remove its click listener; the eleven view fields
   * below serve the same purpose for the other clickable views.
   */
  private View view2131297563;

  private View view2131297609;

  private View view2131297309;

  private View view2131296434;

  private View view2131297000;

  private View view2131297288;

  private View view2131297350;

  private View view2131296834;

  private View view2131296440;

  private View view2131297325;

  private View view2131296992;

  private View view2131297007;

  @UiThread
  public DashboardFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if source has no view with this id or it is not an AutoCompleteTextView; the quoted
    // description names the field in that error.
    target.editAutoCompleteSearchCity = Utils.findRequiredViewAsType(source, R.id.editAutoCompleteSearchCity, "field 'editAutoCompleteSearchCity'", AutoCompleteTextView.class);
    // Looked up once and then cast, because this view both fills the txtDates field and receives
    // the click handler.
    view = Utils.findRequiredView(source, R.id.txtDates, "field 'txtDates' and method 'clickListenterDashboard'");
    target.txtDates = Utils.castView(view, R.id.txtDates, "field 'txtDates'", TextView.class);
    view2131297563 = view;
    // Every clickable view on this screen calls the same clickListenterDashboard, so that method
    // must branch on the view it is given. The debouncing listener drops a click that arrives
    // before its posted re-enable step has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickListenterDashboard(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtStalls, "field 'txtStalls' and method 'clickListenterDashboard'");
    target.txtStalls = Utils.castView(view, R.id.txtStalls, "field 'txtStalls'", TextView.class);
    view2131297609 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickListenterDashboard(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.searchBtn, "field 'searchBtn' and method 'clickListenterDashboard'");
    target.searchBtn = Utils.castView(view, R.id.searchBtn, "field 'searchBtn'", Button.class);
    view2131297309 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickListenterDashboard(clicked);
      }
    });
    target.stallsCountRecyclerView = Utils.findRequiredViewAsType(source, R.id.stallsCountRecyclerView, "field 'stallsCountRecyclerView'", RecyclerView.class);
    // The field rootRL is filled from the view with id wholeRL; field and id names need not match,
    // only the id must exist in the layout.
    target.rootRL = Utils.findRequiredViewAsType(source, R.id.wholeRL, "field 'rootRL'", RelativeLayout.class);
    // The ids cancelIV and cancel_iv are two separate lookups, and both feed the same handler;
    // only the first is stored in a target field.
    view = Utils.findRequiredView(source, R.id.cancelIV, "field 'cancelIV' and method 'clickListenterDashboard'");
    target.cancelIV = Utils.castView(view, R.id.cancelIV, "field 'cancelIV'", ImageView.class);
    view2131296434 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickListenterDashboard(clicked);
      }
    });
    // The cast is checked at lookup time, so a view with this id of any other class than
    // LoopViewPager makes construction throw.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", LoopViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
    // leftNav and rightNav are both ImageViews sending clicks to the shared handler, so that
    // handler tells them apart only by the clicked view.
    view = Utils.findRequiredView(source, R.id.left_nav, "field 'leftNav' and method 'clickListenterDashboard'");
    target.leftNav = Utils.castView(view, R.id.left_nav, "field 'leftNav'", ImageView.class);
    view2131297000 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickListenterDashboard(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_nav, "field 'rightNav' and method 'clickListenterDashboard'");
    target.rightNav = Utils.castView(view, R.id.right_nav, "field 'rightNav'", ImageView.class);
    view2131297288 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickListenterDashboard(clicked);
      }
    });
    target.shorttermsRV = Utils.findRequiredViewAsType(source, R.id.shortterms_rv, "field 'shorttermsRV'", RecyclerView.class);
    // Declared as a LinearLayout in the target; the layout must give this id to a LinearLayout or
    // the cast below fails.
    view = Utils.findRequiredView(source, R.id.short_terms_tooltip, "field 'shortTermTooltip' and method 'clickListenterDashboard'");
    target.shortTermTooltip = Utils.castView(view, R.id.short_terms_tooltip, "field 'shortTermTooltip'", LinearLayout.class);
    view2131297350 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickListenterDashboard(clicked);
      }
    });
    target.shorTermTxt = Utils.findRequiredViewAsType(source, R.id.short_term_txt, "field 'shorTermTxt'", TextView.class);
    target.inputLay = Utils.findRequiredViewAsType(source, R.id.inputLay, "field 'inputLay'", LinearLayout.class);
    target.barnsRL = Utils.findRequiredViewAsType(source, R.id.barnsRL, "field 'barnsRL'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.info_iv, "field 'infoIv' and method 'clickListenterDashboard'");
    target.infoIv = Utils.castView(view, R.id.info_iv, "field 'infoIv'", ImageView.class);
    view2131296834 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickListenterDashboard(clicked);
      }
    });
    target.barnsList = Utils.findRequiredViewAsType(source, R.id.barnsList, "field 'barnsList'", FrameLayout.class);
    // Needed only for its click handler: the target has no field for this view, and the
    // description names just the method, so a missing view is reported that way.
    view = Utils.findRequiredView(source, R.id.cancel_iv, "method 'clickListenterDashboard'");
    view2131296440 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickListenterDashboard(clicked);
      }
    });
    // Same pattern as cancel_iv; this view is reachable afterwards only through the private field
    // set below.
    view = Utils.findRequiredView(source, R.id.searchresultsBtn, "method 'clickListenterDashboard'");
    view2131297325 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickListenterDashboard(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.learnMoreBtn, "method 'clickListenterDashboard'");
    view2131296992 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickListenterDashboard(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.listPropertyBtn, "method 'clickListenterDashboard'");
    view2131297007 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickListenterDashboard(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Fails on repeat calls, because the final step below sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing these fields keeps the fragment from holding views of a destroyed layout; any of
    // its code that runs after unbind and reads them gets null.
    target.editAutoCompleteSearchCity = null;
    target.txtDates = null;
    target.txtStalls = null;
    target.searchBtn = null;
    target.stallsCountRecyclerView = null;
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
    target.barnsRL = null;
    target.infoIv = null;
    target.barnsList = null;

    // Each listener is an inner class holding the target, so it is removed before the reference to
    // its view is dropped; the four views without target fields are released only here.
    view2131297563.setOnClickListener(null);
    view2131297563 = null;
    view2131297609.setOnClickListener(null);
    view2131297609 = null;
    view2131297309.setOnClickListener(null);
    view2131297309 = null;
    view2131296434.setOnClickListener(null);
    view2131296434 = null;
    view2131297000.setOnClickListener(null);
    view2131297000 = null;
    view2131297288.setOnClickListener(null);
    view2131297288 = null;
    view2131297350.setOnClickListener(null);
    view2131297350 = null;
    view2131296834.setOnClickListener(null);
    view2131296834 = null;
    view2131296440.setOnClickListener(null);
    view2131296440 = null;
    view2131297325.setOnClickListener(null);
    view2131297325 = null;
    view2131296992.setOnClickListener(null);
    view2131296992 = null;
    view2131297007.setOnClickListener(null);
    view2131297007 = null;

    // Done last, so the guard above trips only after every field and listener has been cleared.
    this.target = null;
  }
}
