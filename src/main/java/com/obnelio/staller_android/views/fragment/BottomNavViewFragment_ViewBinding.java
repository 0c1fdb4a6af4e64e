/*
 * Wires a BottomNavViewFragment to its inflated view tree. The constructor looks up eighteen views
 * under source by id and stores them in the target's fields. It also routes clicks on the four tab
 * layouts and the login and sign-up buttons to the target's clickEvent, and keeps each of those
 * six clickable views in a private field so unbind can detach its listener. The constructor runs
 * on the UI thread against an already inflated layout, and unbind may be called only once, after
 * which this object holds nothing.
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

public class BottomNavViewFragment_ViewBinding<T extends BottomNavViewFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null here as the sign that the bindings
   * were already cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener from the home tab layout; the next five view
   * fields do the same for the orders, inbox and profile layouts and the login and sign-up
   * buttons.
   */
  private View view2131297429;

  private View view2131297440;

  private View view2131297434;

  private View view2131297444;

  private View view2131297013;

  private View view2131297357;

  @UiThread
  public BottomNavViewFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if source has no view with this id or the view is not of the given class;
    // the quoted description names the field in that error.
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
    // A view that both fills a field and takes a click handler is found once with findRequiredView
    // and then cast, so the single lookup serves both; the description names the field and the
    // method, so a missing view is reported against both.
    view = Utils.findRequiredView(source, R.id.tab_home_ll, "field 'homeLayout' and method 'clickEvent'");
    target.homeLayout = Utils.castView(view, R.id.tab_home_ll, "field 'homeLayout'", RelativeLayout.class);
    view2131297429 = view;
    // All six clickable views call the same clickEvent, so that method has to tell them apart by
    // the view it receives. The debouncing listener ignores a click that arrives before its posted
    // re-enable step has run, so a quick double tap gives one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickEvent(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_orders_ll, "field 'ordersLayout' and method 'clickEvent'");
    target.ordersLayout = Utils.castView(view, R.id.tab_orders_ll, "field 'ordersLayout'", RelativeLayout.class);
    view2131297440 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickEvent(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_inbox_ll, "field 'inboxLayout' and method 'clickEvent'");
    target.inboxLayout = Utils.castView(view, R.id.tab_inbox_ll, "field 'inboxLayout'", RelativeLayout.class);
    view2131297434 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickEvent(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_profile_ll, "field 'profileLayout' and method 'clickEvent'");
    target.profileLayout = Utils.castView(view, R.id.tab_profile_ll, "field 'profileLayout'", RelativeLayout.class);
    view2131297444 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickEvent(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.loginBtn, "field 'loginBtn' and method 'clickEvent'");
    target.loginBtn = Utils.castView(view, R.id.loginBtn, "field 'loginBtn'", Button.class);
    view2131297013 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickEvent(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.signUpBtn, "field 'signUpBtn' and method 'clickEvent'");
    target.signUpBtn = Utils.castView(view, R.id.signUpBtn, "field 'signUpBtn'", Button.class);
    view2131297357 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickEvent(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind fails here, because the last step below sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, any code in the fragment that reads these view fields sees null, so such code
    // must not run once the bindings are cleared.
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

    // Each anonymous listener holds the target, so it is removed from its view before the view
    // reference is dropped.
    view2131297429.setOnClickListener(null);
    view2131297429 = null;
    view2131297440.setOnClickListener(null);
    view2131297440 = null;
    view2131297434.setOnClickListener(null);
    view2131297434 = null;
    view2131297444.setOnClickListener(null);
    view2131297444 = null;
    view2131297013.setOnClickListener(null);
    view2131297013 = null;
    view2131297357.setOnClickListener(null);
    view2131297357 = null;

    // Cleared last, so the guard at the top trips only after a complete unbind.
    this.target = null;
  }
}
