/*
 * Connects a PropertyDetails screen to its layout. The constructor resolves each required child of
 * source, cast to its widget class, into the target's fields. It attaches a debouncing click
 * listener to eleven views, all of which forward to the single method clickListenterDashboard.
 * Those eleven views are also held here so unbind can strip their listeners. unbind clears every
 * target field, detaches the listeners and drops the target; it may run only once per binding, and
 * a second call throws IllegalStateException.
 */
package com.obnelio.staller_android.views.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnelio.staller_android.R;
import com.obnelio.staller_android.utils.CustomViewPager;

public class PropertyDetails_ViewBinding<T extends PropertyDetails> implements Unbinder {
  protected T target;

  /**
   * Each of these eleven private View fields holds one clickable view so unbind can detach its
   * listener; contactOwnerTv, contactOwnTv and viewDetailsTv have no field on the target and can
   * be reached only through here.
   */
  private View view2131296586;

  private View view2131296719;

  private View view2131297563;

  private View view2131297609;

  private View view2131296402;

  private View view2131296382;

  private View view2131297000;

  private View view2131297288;

  private View view2131296513;

  private View view2131296512;

  private View view2131297650;

  @UiThread
  public PropertyDetails_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Lookups fail fast: if an id is missing from source or the view found is not of the given
    // class, binding throws instead of leaving a null field to crash later.
    target.planTxt = Utils.findRequiredViewAsType(source, R.id.planTxt, "field 'planTxt'", TextView.class);
    target.boardRL = Utils.findRequiredViewAsType(source, R.id.boardRL, "field 'boardRL'", RelativeLayout.class);
    target.basicAmen = Utils.findRequiredViewAsType(source, R.id.basicAmen, "field 'basicAmen'", LinearLayout.class);
    target.fullBoardView = Utils.findRequiredViewAsType(source, R.id.fullBoardView, "field 'fullBoardView'", LinearLayout.class);
    // For views that are both fields and click sources, the view is found once, cast into the
    // field, remembered and then given a listener, so the field and the listener always refer to
    // the same object.
    view = Utils.findRequiredView(source, R.id.dryStallLL, "field 'dryStallLL' and method 'clickListenterDashboard'");
    target.dryStallLL = Utils.castView(view, R.id.dryStallLL, "field 'dryStallLL'", LinearLayout.class);
    view2131296586 = view;
    // Every listener passes the clicked view p0 to the same method, so that view is the only thing
    // that tells the eleven click sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListenterDashboard(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fullBoardLL, "field 'fullBoardLL' and method 'clickListenterDashboard'");
    target.fullBoardLL = Utils.castView(view, R.id.fullBoardLL, "field 'fullBoardLL'", LinearLayout.class);
    view2131296719 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListenterDashboard(p0);
      }
    });
    // The field name txtDatesJ differs from the layout id txtDates; the id in the call decides
    // which view is bound, so renaming the field alone changes nothing in the lookup.
    view = Utils.findRequiredView(source, R.id.txtDates, "field 'txtDatesJ' and method 'clickListenterDashboard'");
    target.txtDatesJ = Utils.castView(view, R.id.txtDates, "field 'txtDatesJ'", TextView.class);
    view2131297563 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListenterDashboard(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtStalls, "field 'txtStallsJ' and method 'clickListenterDashboard'");
    target.txtStallsJ = Utils.castView(view, R.id.txtStalls, "field 'txtStallsJ'", TextView.class);
    view2131297609 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListenterDashboard(p0);
      }
    });
    // stallsCountRecyclerViewJ and reviewsRecycler are only found and stored; no adapter or layout
    // manager is set up here.
    target.stallsCountRecyclerViewJ = Utils.findRequiredViewAsType(source, R.id.stallsCountRecyclerView, "field 'stallsCountRecyclerViewJ'", RecyclerView.class);
    // Here btnBackPS is kept as an ImageView field, while the contact screen binds the same id
    // only as a click source.
    view = Utils.findRequiredView(source, R.id.btnBackPS, "field 'btnBackPS' and method 'clickListenterDashboard'");
    target.btnBackPS = Utils.castView(view, R.id.btnBackPS, "field 'btnBackPS'", ImageView.class);
    view2131296402 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListenterDashboard(p0);
      }
    });
    target.headerTv = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTv'", TextView.class);
    // addressTv is bound to the cityTv id, not to an id of its own name.
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.cityTv, "field 'addressTv'", TextView.class);
    target.locationTv = Utils.findRequiredViewAsType(source, R.id.locationTv, "field 'locationTv'", TextView.class);
    target.noRatings = Utils.findRequiredViewAsType(source, R.id.noRatings, "field 'noRatings'", TextView.class);
    target.noComments = Utils.findRequiredViewAsType(source, R.id.noComments, "field 'noComments'", TextView.class);
    target.txtDiciplinesJ = Utils.findRequiredViewAsType(source, R.id.txtDiciplines, "field 'txtDiciplinesJ'", TextView.class);
    target.diciplinesTxt = Utils.findRequiredViewAsType(source, R.id.diciplinesTxt, "field 'diciplinesTxt'", TextView.class);
    target.cancPolicy = Utils.findRequiredViewAsType(source, R.id.txtCancPolicy, "field 'cancPolicy'", TextView.class);
    target.decpContent = Utils.findRequiredViewAsType(source, R.id.descriptionTv, "field 'decpContent'", TextView.class);
    target.noOfStalls = Utils.findRequiredViewAsType(source, R.id.noOfStallTv, "field 'noOfStalls'", TextView.class);
    target.basicAmenTv = Utils.findRequiredViewAsType(source, R.id.basicAmenTv, "field 'basicAmenTv'", TextView.class);
    target.fullAmenTv = Utils.findRequiredViewAsType(source, R.id.fullAmenTv, "field 'fullAmenTv'", TextView.class);
    // bookBtn is typed as a RelativeLayout, so the clickable book control is a layout container
    // rather than a Button.
    view = Utils.findRequiredView(source, R.id.bookBtn, "field 'bookBtn' and method 'clickListenterDashboard'");
    target.bookBtn = Utils.castView(view, R.id.bookBtn, "field 'bookBtn'", RelativeLayout.class);
    view2131296382 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListenterDashboard(p0);
      }
    });
    target.reviewsRecycler = Utils.findRequiredViewAsType(source, R.id.reviewsRecycler, "field 'reviewsRecycler'", RecyclerView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", CustomViewPager.class);
    // left_nav and right_nav are wired the same way; both reach clickListenterDashboard and are
    // held for listener removal like the other click sources.
    view = Utils.findRequiredView(source, R.id.left_nav, "field 'leftNav' and method 'clickListenterDashboard'");
    target.leftNav = Utils.castView(view, R.id.left_nav, "field 'leftNav'", ImageView.class);
    view2131297000 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListenterDashboard(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_nav, "field 'rightNav' and method 'clickListenterDashboard'");
    target.rightNav = Utils.castView(view, R.id.right_nav, "field 'rightNav'", ImageView.class);
    view2131297288 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListenterDashboard(p0);
      }
    });
    target.ratingRL = Utils.findRequiredViewAsType(source, R.id.ratingRL, "field 'ratingRL'", RelativeLayout.class);
    // proRatingbar must be a RatingBar; any other widget at that id makes the cast throw at bind
    // time.
    target.proRatingbar = Utils.findRequiredViewAsType(source, R.id.proRatingbar, "field 'proRatingbar'", RatingBar.class);
    target.dryBoradIv = Utils.findRequiredViewAsType(source, R.id.dryBoradIv, "field 'dryBoradIv'", ImageView.class);
    target.fullBoardIv = Utils.findRequiredViewAsType(source, R.id.fullBoardIv, "field 'fullBoardIv'", ImageView.class);
    target.rentTxt = Utils.findRequiredViewAsType(source, R.id.rentTxt, "field 'rentTxt'", TextView.class);
    target.dollarTxt = Utils.findRequiredViewAsType(source, R.id.dollarTxt, "field 'dollarTxt'", TextView.class);
    target.dayTv = Utils.findRequiredViewAsType(source, R.id.dayTv, "field 'dayTv'", TextView.class);
    target.txtTotal = Utils.findRequiredViewAsType(source, R.id.txtTotal, "field 'txtTotal'", TextView.class);
    target.totalFeeTv = Utils.findRequiredViewAsType(source, R.id.totalFeeTv, "field 'totalFeeTv'", TextView.class);
    target.txtFees = Utils.findRequiredViewAsType(source, R.id.txtFees, "field 'txtFees'", TextView.class);
    // No class is given, so totalFeeDivider is kept as a plain View and only its presence is
    // checked.
    target.totalFeeDivider = Utils.findRequiredView(source, R.id.totalFeeDivider, "field 'totalFeeDivider'");
    // The last three views are click sources only: the lookup message names just the method, and
    // no target field receives them.
    view = Utils.findRequiredView(source, R.id.contactOwnerTv, "method 'clickListenterDashboard'");
    view2131296513 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListenterDashboard(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.contactOwnTv, "method 'clickListenterDashboard'");
    view2131296512 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListenterDashboard(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewDetailsTv, "method 'clickListenterDashboard'");
    view2131297650 = view;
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
    // The local copy and null check make a repeated unbind fail loudly instead of dereferencing
    // the view fields that were already cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling all 38 target fields lets go of the widgets, so the target no longer holds the view
    // tree after unbind.
    target.planTxt = null;
    target.boardRL = null;
    target.basicAmen = null;
    target.fullBoardView = null;
    target.dryStallLL = null;
    target.fullBoardLL = null;
    target.txtDatesJ = null;
    target.txtStallsJ = null;
    target.stallsCountRecyclerViewJ = null;
    target.btnBackPS = null;
    target.headerTv = null;
    target.addressTv = null;
    target.locationTv = null;
    target.noRatings = null;
    target.noComments = null;
    target.txtDiciplinesJ = null;
    target.diciplinesTxt = null;
    target.cancPolicy = null;
    target.decpContent = null;
    target.noOfStalls = null;
    target.basicAmenTv = null;
    target.fullAmenTv = null;
    target.bookBtn = null;
    target.reviewsRecycler = null;
    target.viewpager = null;
    target.leftNav = null;
    target.rightNav = null;
    target.ratingRL = null;
    target.proRatingbar = null;
    target.dryBoradIv = null;
    target.fullBoardIv = null;
    target.rentTxt = null;
    target.dollarTxt = null;
    target.dayTv = null;
    target.txtTotal = null;
    target.totalFeeTv = null;
    target.txtFees = null;
    target.totalFeeDivider = null;

    // Each listener is removed before its holder is cleared; the anonymous listeners capture
    // target, so leaving them on the views would keep the target reachable from those views.
    view2131296586.setOnClickListener(null);
    view2131296586 = null;
    view2131296719.setOnClickListener(null);
    view2131296719 = null;
    view2131297563.setOnClickListener(null);
    view2131297563 = null;
    view2131297609.setOnClickListener(null);
    view2131297609 = null;
    view2131296402.setOnClickListener(null);
    view2131296402 = null;
    view2131296382.setOnClickListener(null);
    view2131296382 = null;
    view2131297000.setOnClickListener(null);
    view2131297000 = null;
    view2131297288.setOnClickListener(null);
    view2131297288 = null;
    view2131296513.setOnClickListener(null);
    view2131296513 = null;
    view2131296512.setOnClickListener(null);
    view2131296512 = null;
    view2131297650.setOnClickListener(null);
    view2131297650 = null;

    // Cleared last; this is the value the null check at the top of unbind tests.
    this.target = null;
  }
}
