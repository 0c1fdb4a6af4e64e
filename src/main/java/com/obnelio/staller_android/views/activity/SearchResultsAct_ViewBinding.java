/*
 * Wires a SearchResultsAct activity to its layout. The constructor fills nine fields from source
 * and attaches a debouncing click listener to six views, each forwarding the tapped view to
 * clickListenterDashboard. Four of these are required views; the other two, ratingsLL and
 * notification_iv, are looked up optionally and hooked only if the layout has them. unbind clears
 * the fields, detaches the required listeners unconditionally and the optional ones only if they
 * were set, then drops the target.
 */
package com.obnelio.staller_android.views.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnelio.staller_android.R;

public class SearchResultsAct_ViewBinding<T extends SearchResultsAct> implements Unbinder {
  protected T target;

  /**
   * Each of these fields keeps a clicked view so unbind can detach its listener; the ones for
   * ratingsLL and notification_iv stay null when the layout lacks those views.
   */
  private View view2131296366;

  private View view2131297118;

  private View view2131296702;

  private View view2131297026;

  private View view2131297262;

  private View view2131297113;

  @UiThread
  public SearchResultsAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.searchResultsRecyclerView = Utils.findRequiredViewAsType(source, R.id.searchResultsRecyclerView, "field 'searchResultsRecyclerView'", RecyclerView.class);
    // Required: a layout without back_img fails here with an exception naming backImg.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'backImg'");
    target.backImg = Utils.castView(view, R.id.back_img, "field 'backImg'", ImageView.class);
    view2131296366 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListenterDashboard(p0);
      }
    });
    // The login and sign-up buttons, the no-message text and notifyDotIv are bound with no
    // listener here.
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.loginBtn, "field 'loginBtn'", Button.class);
    target.signUpBtn = Utils.findRequiredViewAsType(source, R.id.signUpBtn, "field 'signUpBtn'", Button.class);
    target.noMessageTv = Utils.findRequiredViewAsType(source, R.id.noMessageTv, "field 'noMessageTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.filterTv, "field 'filterTv'");
    target.filterTv = Utils.castView(view, R.id.filterTv, "field 'filterTv'", TextView.class);
    view2131296702 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListenterDashboard(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mapViewTv, "field 'mapViewTv'");
    target.mapViewTv = Utils.castView(view, R.id.mapViewTv, "field 'mapViewTv'", TextView.class);
    view2131297026 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListenterDashboard(p0);
      }
    });
    target.notifyDotIv = Utils.findRequiredViewAsType(source, R.id.notify_dot_iv, "field 'notifyDotIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.notificationFL, "field 'notificationFL'");
    target.notificationFL = Utils.castView(view, R.id.notificationFL, "field 'notificationFL'", FrameLayout.class);
    view2131297113 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListenterDashboard(p0);
      }
    });
    // Uses findViewById instead of a required lookup, so a layout without ratingsLL is accepted
    // and simply gets no click handling; no field is set for it.
    view = source.findViewById(R.id.ratingsLL);
    if (view != null) {
      view2131297262 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clickListenterDashboard(p0);
        }
      });
    }
    // Same optional handling for notification_iv, separate from the required notificationFL
    // container above.
    view = source.findViewById(R.id.notification_iv);
    if (view != null) {
      view2131297118 = view;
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
    // target is cleared last, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchResultsRecyclerView = null;
    target.backImg = null;
    target.loginBtn = null;
    target.signUpBtn = null;
    target.noMessageTv = null;
    target.filterTv = null;
    target.mapViewTv = null;
    target.notifyDotIv = null;
    target.notificationFL = null;

    // The four required views were always hooked, so their listeners are removed without null
    // checks.
    view2131296366.setOnClickListener(null);
    view2131296366 = null;
    view2131296702.setOnClickListener(null);
    view2131296702 = null;
    view2131297026.setOnClickListener(null);
    view2131297026 = null;
    view2131297113.setOnClickListener(null);
    view2131297113 = null;
    // The optional views may never have been found, hence the checks before detaching.
    if (view2131297262 != null) {
      view2131297262.setOnClickListener(null);
      view2131297262 = null;
    }
    if (view2131297118 != null) {
      view2131297118.setOnClickListener(null);
      view2131297118 = null;
    }

    this.target = null;
  }
}
