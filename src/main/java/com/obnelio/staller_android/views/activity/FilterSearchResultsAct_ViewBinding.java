/*
 * Binds the search filter screen's views from source into fields on the target and routes clicks
 * on nine of them to onClickEventsFilter. Four clickable views double as target fields, and the
 * rest of the fields are plain typed lookups. This binding keeps its own reference to every
 * clickable view, because unbind detaches the listeners only after the target's fields are nulled,
 * and five of those views have no field at all. Binding happens entirely in the constructor, and
 * unbind undoes it and may run only once.
 */
package com.obnelio.staller_android.views.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnelio.staller_android.R;

import org.florescu.android.rangeseekbar.RangeSeekBar;

public class FilterSearchResultsAct_ViewBinding<T extends FilterSearchResultsAct> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a repeated call.
   */
  protected T target;

  /**
   * Each holder keeps one clickable view for unbind. The constructor fills all nine or throws, so
   * unbind can call methods on them without null checks.
   */
  private View view2131296532;

  private View view2131297208;

  private View view2131297259;

  private View view2131297244;

  private View view2131296490;

  private View view2131296352;

  private View view2131297209;

  private View view2131297260;

  private View view2131297380;

  @UiThread
  public FilterSearchResultsAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field and the listener, so cross_back_img is the exact view
    // whose clicks are handled; a non-ImageView under this id makes castView throw
    // IllegalStateException.
    view = Utils.findRequiredView(source, R.id.cross_back_img, "field 'cross_back_img' and method 'onClickEventsFilter'");
    target.cross_back_img = Utils.castView(view, R.id.cross_back_img, "field 'cross_back_img'", ImageView.class);
    view2131296532 = view;
    // onClickEventsFilter receives the clicked view from all nine listeners and has to tell them
    // apart by it; the debouncing listener skips a click that arrives while the previous one is
    // still being debounced.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventsFilter(p0);
      }
    });
    // Both seek bars must be the rangeseekbar library's RangeSeekBar type in the layout, or the
    // lookup throws.
    target.priceSeekbar = Utils.findRequiredViewAsType(source, R.id.rangeSeekbar, "field 'priceSeekbar'", RangeSeekBar.class);
    target.rangeSeekbarSignleDist = Utils.findRequiredViewAsType(source, R.id.rangeSeekbarSignleDist, "field 'rangeSeekbarSignleDist'", RangeSeekBar.class);
    target.txtMaxDistance = Utils.findRequiredViewAsType(source, R.id.txtMaxDistance, "field 'txtMaxDistance'", TextView.class);
    target.txtMaxDistanceZero = Utils.findRequiredViewAsType(source, R.id.txtMaxDistanceZero, "field 'txtMaxDistanceZero'", TextView.class);
    target.txtSeekMinValue = Utils.findRequiredViewAsType(source, R.id.txtSeekMinValue, "field 'txtSeekMinValue'", TextView.class);
    target.txtSeekMaxValue = Utils.findRequiredViewAsType(source, R.id.txtSeekMaxValue, "field 'txtSeekMaxValue'", TextView.class);
    target.textMaxProximityJ = Utils.findRequiredViewAsType(source, R.id.textMaxProximity, "field 'textMaxProximityJ'", TextView.class);
    target.txtProximityInitialJ = Utils.findRequiredViewAsType(source, R.id.txtProximityInitial, "field 'txtProximityInitialJ'", TextView.class);
    target.txtNoEvents = Utils.findRequiredViewAsType(source, R.id.txtNoEvents, "field 'txtNoEvents'", TextView.class);
    view = Utils.findRequiredView(source, R.id.price_img, "field 'price_img' and method 'onClickEventsFilter'");
    target.price_img = Utils.castView(view, R.id.price_img, "field 'price_img'", ImageView.class);
    view2131297208 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventsFilter(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rating_img, "field 'rating_img' and method 'onClickEventsFilter'");
    target.rating_img = Utils.castView(view, R.id.rating_img, "field 'rating_img'", ImageView.class);
    view2131297259 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventsFilter(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.proximity_img, "field 'proximity_img' and method 'onClickEventsFilter'");
    target.proximity_img = Utils.castView(view, R.id.proximity_img, "field 'proximity_img'", ImageView.class);
    view2131297244 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventsFilter(p0);
      }
    });
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvRating = Utils.findRequiredViewAsType(source, R.id.tvRating, "field 'tvRating'", TextView.class);
    target.tvProximity = Utils.findRequiredViewAsType(source, R.id.tvProximity, "field 'tvProximity'", TextView.class);
    // sortRL here is the view with id sort_proximity, typed as a LinearLayout, while the view with
    // id sortRL is bound separately below for clicks only.
    target.sortRL = Utils.findRequiredViewAsType(source, R.id.sort_proximity, "field 'sortRL'", LinearLayout.class);
    target.eventSpinRL = Utils.findRequiredViewAsType(source, R.id.eventSpinRL, "field 'eventSpinRL'", RelativeLayout.class);
    target.spinnerEventsJ = Utils.findRequiredViewAsType(source, R.id.spinnerEvents, "field 'spinnerEventsJ'", Spinner.class);
    target.proximityRL = Utils.findRequiredViewAsType(source, R.id.proximityRL, "field 'proximityRL'", RelativeLayout.class);
    // This view and the four bound after it are kept only in this binding's holders, not on the
    // target.
    view = Utils.findRequiredView(source, R.id.clearFilterBtn, "method 'onClickEventsFilter'");
    view2131296490 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventsFilter(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.applyFilterBtn, "method 'onClickEventsFilter'");
    view2131296352 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventsFilter(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.price_ll, "method 'onClickEventsFilter'");
    view2131297209 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventsFilter(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rating_ll, "method 'onClickEventsFilter'");
    view2131297260 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventsFilter(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sortRL, "method 'onClickEventsFilter'");
    view2131297380 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventsFilter(p0);
      }
    });
  }

  /**
   * Subclass overrides must call this so the clearing still happens.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise call methods on holders that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields lets the views be freed while the target is still alive; the target then
    // reads null from them.
    target.cross_back_img = null;
    target.priceSeekbar = null;
    target.rangeSeekbarSignleDist = null;
    target.txtMaxDistance = null;
    target.txtMaxDistanceZero = null;
    target.txtSeekMinValue = null;
    target.txtSeekMaxValue = null;
    target.textMaxProximityJ = null;
    target.txtProximityInitialJ = null;
    target.txtNoEvents = null;
    target.price_img = null;
    target.rating_img = null;
    target.proximity_img = null;
    target.tvPrice = null;
    target.tvRating = null;
    target.tvProximity = null;
    target.sortRL = null;
    target.eventSpinRL = null;
    target.spinnerEventsJ = null;
    target.proximityRL = null;

    // Each listener holds the constructor's final target parameter, so the listener is detached
    // from its view, which stops clicks after unbind from reaching onClickEventsFilter.
    view2131296532.setOnClickListener(null);
    view2131296532 = null;
    view2131297208.setOnClickListener(null);
    view2131297208 = null;
    view2131297259.setOnClickListener(null);
    view2131297259 = null;
    view2131297244.setOnClickListener(null);
    view2131297244 = null;
    view2131296490.setOnClickListener(null);
    view2131296490 = null;
    view2131296352.setOnClickListener(null);
    view2131296352 = null;
    view2131297209.setOnClickListener(null);
    view2131297209 = null;
    view2131297260.setOnClickListener(null);
    view2131297260 = null;
    view2131297380.setOnClickListener(null);
    view2131297380 = null;

    // Cleared last so that the guard at the top rejects any further call.
    this.target = null;
  }
}
