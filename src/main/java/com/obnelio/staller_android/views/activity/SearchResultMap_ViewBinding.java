/*
 * Wires a SearchResultMap activity to its layout. It fills headerTitleTv, backBtnIv, filterTv and
 * noMessageTv from source and routes taps on the back button and the filter text to the activity's
 * clickListener, which receives the tapped view. unbind clears those fields, detaches both
 * listeners and drops the target, after which further unbind calls throw.
 */
package com.obnelio.staller_android.views.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnelio.staller_android.R;

public class SearchResultMap_ViewBinding<T extends SearchResultMap> implements Unbinder {
  protected T target;

  /**
   * The back button view, held so unbind can remove its listener.
   */
  private View view2131296402;

  private View view2131296702;

  @UiThread
  public SearchResultMap_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The header and no-message views get no listener; they are only filled in for the activity to
    // use.
    target.headerTitleTv = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnBackPS, "field 'backBtnIv' and method 'clickListener'");
    target.backBtnIv = Utils.castView(view, R.id.btnBackPS, "field 'backBtnIv'", ImageView.class);
    view2131296402 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListener(p0);
      }
    });
    // Both clickable views share one handler method, so it must branch on the view it receives.
    view = Utils.findRequiredView(source, R.id.filterTv, "field 'filterTv' and method 'clickListener'");
    target.filterTv = Utils.castView(view, R.id.filterTv, "field 'filterTv'", TextView.class);
    view2131296702 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListener(p0);
      }
    });
    target.noMessageTv = Utils.findRequiredViewAsType(source, R.id.noMessageTv, "field 'noMessageTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind, since target is nulled last.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headerTitleTv = null;
    target.backBtnIv = null;
    target.filterTv = null;
    target.noMessageTv = null;

    view2131296402.setOnClickListener(null);
    view2131296402 = null;
    view2131296702.setOnClickListener(null);
    view2131296702 = null;

    this.target = null;
  }
}
