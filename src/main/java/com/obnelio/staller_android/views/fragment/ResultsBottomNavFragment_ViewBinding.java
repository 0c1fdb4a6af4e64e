/*
 * Connects a bottom-navigation fragment to its inflated layout using Butter Knife, and must run on
 * the UI thread. The constructor finds each required view in source and assigns it to a field of
 * target. Six of those views (four tab layouts plus the login and sign-up buttons) also get a
 * click listener that forwards to target.clickEvent. unbind reverses the wiring and may be called
 * only once, since a second call throws.
 */
package com.obnelio.staller_android.views.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnelio.staller_android.R;

/**
 * The type parameter lets subclasses of the fragment reuse this binding, because only fields and
 * the clickEvent method declared on ResultsBottomNavFragment are touched.
 */
public class ResultsBottomNavFragment_ViewBinding<T extends ResultsBottomNavFragment> implements Unbinder {
  /**
   * Stays set from construction until unbind, and unbind uses a null value here to detect bindings
   * that were already cleared.
   */
  protected T target;

  /**
   * The six View fields keep the click-wired views so unbind can still remove their listeners
   * after the target's own fields have been nulled.
   */
  private View view2131296487;

  private View view2131296486;

  private View view2131296501;

  private View view2131296497;

  private View view2131296307;

  private View view2131296390;

  @UiThread
  public ResultsBottomNavFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from source or the view is not of the
    // given class, and the quoted string names the field in that error.
    target.homeIv = Utils.findRequiredViewAsType(source, R.id.tab_home_iv, "field 'homeIv'", ImageView.class);
    target.homeIvAct = Utils.findRequiredViewAsType(source, R.id.tab_home_iv_active, "field 'homeIvAct'", ImageView.class);
    target.ordersIv = Utils.findRequiredViewAsType(source, R.id.tab_orders_iv, "field 'ordersIv'", ImageView.class);
    target.ordersIvAct = Utils.findRequiredViewAsType(source, R.id.tab_orders_iv_active, "field 'ordersIvAct'", ImageView.class);
    target.inboxIv = Utils.findRequiredViewAsType(source, R.id.tab_inbox_iv, "field 'inboxIv'", ImageView.class);
    target.inboxIvAct = Utils.findRequiredViewAsType(source, R.id.tab_inbox_iv_active, "field 'inboxIvAct'", ImageView.class);
    target.profileIv = Utils.findRequiredViewAsType(source, R.id.tab_profile_iv, "field 'profileIv'", ImageView.class);
    target.profileIvAct = Utils.findRequiredViewAsType(source, R.id.tab_profile_iv_active, "field 'profileIvAct'", ImageView.class);
    target.homeTv = Utils.findRequiredViewAsType(source, R.id.tab_home_tv, "field 'homeTv'", TextView.class);
    target.ordersTv = Utils.findRequiredViewAsType(source, R.id.tab_orders_tv, "field 'ordersTv'", TextView.class);
    target.inboxTv = Utils.findRequiredViewAsType(source, R.id.tab_inbox_tv, "field 'inboxTv'", TextView.class);
    target.profileTv = Utils.findRequiredViewAsType(source, R.id.tab_profile_tv, "field 'profileTv'", TextView.class);
    // These views are found first and cast afterwards because each one is both stored on target
    // and given a listener, so the description names both the field and the method.
    view = Utils.findRequiredView(source, R.id.tab_home_ll, "field 'homeLayout' and method 'clickEvent'");
    target.homeLayout = Utils.castView(view, R.id.tab_home_ll, "field 'homeLayout'", RelativeLayout.class);
    view2131296487 = view;
    // Butter Knife's debouncing listener ignores a further click that arrives before the previous
    // one has been handled, so a quick double tap fires clickEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six clickable views call the same method, so clickEvent has to tell them apart by
        // the view it receives, for example by its id.
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_orders_ll, "field 'ordersLayout' and method 'clickEvent'");
    target.ordersLayout = Utils.castView(view, R.id.tab_orders_ll, "field 'ordersLayout'", RelativeLayout.class);
    view2131296486 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_inbox_ll, "field 'inboxLayout' and method 'clickEvent'");
    target.inboxLayout = Utils.castView(view, R.id.tab_inbox_ll, "field 'inboxLayout'", RelativeLayout.class);
    view2131296501 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_profile_ll, "field 'profileLayout' and method 'clickEvent'");
    target.profileLayout = Utils.castView(view, R.id.tab_profile_ll, "field 'profileLayout'", RelativeLayout.class);
    view2131296497 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    // The login and sign-up buttons share clickEvent with the tabs rather than having handlers of
    // their own.
    view = Utils.findRequiredView(source, R.id.loginBtn, "field 'loginBtn' and method 'clickEvent'");
    target.loginBtn = Utils.castView(view, R.id.loginBtn, "field 'loginBtn'", Button.class);
    view2131296307 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.signUpBtn, "field 'signUpBtn' and method 'clickEvent'");
    target.signUpBtn = Utils.castView(view, R.id.signUpBtn, "field 'signUpBtn'", Button.class);
    view2131296390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, or an unbind on a binding whose target was never set, fails here instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every bound field stops the fragment from holding views after its layout is gone,
    // and any later use of these fields will find null.
    target.homeIv = null;
    target.homeIvAct = null;
    target.ordersIv = null;
    target.ordersIvAct = null;
    target.inboxIv = null;
    target.inboxIvAct = null;
    target.profileIv = null;
    target.profileIvAct = null;
    target.homeTv = null;
    target.ordersTv = null;
    target.inboxTv = null;
    target.profileTv = null;
    target.homeLayout = null;
    target.ordersLayout = null;
    target.inboxLayout = null;
    target.profileLayout = null;
    target.loginBtn = null;
    target.signUpBtn = null;

    // Listeners are removed through the stored views, because the target fields that point to the
    // same views were already cleared above.
    view2131296487.setOnClickListener(null);
    view2131296487 = null;
    view2131296486.setOnClickListener(null);
    view2131296486 = null;
    view2131296501.setOnClickListener(null);
    view2131296501 = null;
    view2131296497.setOnClickListener(null);
    view2131296497 = null;
    view2131296307.setOnClickListener(null);
    view2131296307 = null;
    view2131296390.setOnClickListener(null);
    view2131296390 = null;

    // Clearing target last is what makes a repeated unbind reach the check at the top.
    this.target = null;
  }
}
