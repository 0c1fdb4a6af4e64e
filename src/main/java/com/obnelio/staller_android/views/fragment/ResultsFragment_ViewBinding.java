/*
 * Connects the search-results fragment to its layout using Butter Knife. It binds a recycler view
 * and a message text view, then two required text views whose clicks go to
 * clickListenterDashboard. Three more views are looked up with findViewById and wired only when
 * the inflated layout contains them. unbind clears the target fields and detaches every listener
 * that was set, skipping optional views that were not found, and a second call throws.
 */
package com.obnelio.staller_android.views.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnelio.staller_android.R;

public class ResultsFragment_ViewBinding<T extends ResultsFragment> implements Unbinder {
  protected T target;

  private View view2131296562;

  private View view2131296570;

  private View view2131296488;

  private View view2131296498;

  private View view2131296500;

  @UiThread
  public ResultsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is absent or has the wrong type.
    target.searchResultsRecyclerViewJ = Utils.findRequiredViewAsType(source, R.id.searchResultsRecyclerView, "field 'searchResultsRecyclerViewJ'", RecyclerView.class);
    target.noMessageTv = Utils.findRequiredViewAsType(source, R.id.noMessageTv, "field 'noMessageTv'", TextView.class);
    // The description mentions only the field, although this view also gets a listener below.
    view = Utils.findRequiredView(source, R.id.filterTv, "field 'filterTv'");
    target.filterTv = Utils.castView(view, R.id.filterTv, "field 'filterTv'", TextView.class);
    view2131296562 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five clickable views share this handler, so it has to tell them apart by the view
        // passed in.
        target.clickListenterDashboard(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mapViewTv, "field 'mapViewTv'");
    target.mapViewTv = Utils.castView(view, R.id.mapViewTv, "field 'mapViewTv'", TextView.class);
    view2131296570 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListenterDashboard(p0);
      }
    });
    // Because findViewById returns null when the layout lacks this id, the view is optional. Its
    // field then stays null and no listener is set.
    view = source.findViewById(R.id.ratingsLL);
    if (view != null) {
      view2131296488 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clickListenterDashboard(p0);
        }
      });
    }
    view = source.findViewById(R.id.notification_iv);
    if (view != null) {
      view2131296498 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clickListenterDashboard(p0);
        }
      });
    }
    view = source.findViewById(R.id.notificationFL);
    if (view != null) {
      view2131296500 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clickListenterDashboard(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchResultsRecyclerViewJ = null;
    target.noMessageTv = null;
    // Only four target fields are cleared, because the optional views are never stored on target.
    target.filterTv = null;
    target.mapViewTv = null;

    view2131296562.setOnClickListener(null);
    view2131296562 = null;
    view2131296570.setOnClickListener(null);
    view2131296570 = null;
    // These null checks mirror the optional lookups in the constructor, and the fields are reset
    // only when a listener was actually set.
    if (view2131296488 != null) {
      view2131296488.setOnClickListener(null);
      view2131296488 = null;
    }
    if (view2131296498 != null) {
      view2131296498.setOnClickListener(null);
      view2131296498 = null;
    }
    if (view2131296500 != null) {
      view2131296500.setOnClickListener(null);
      view2131296500 = null;
    }

    this.target = null;
  }
}
