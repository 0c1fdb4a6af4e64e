/*
 * Looks up the notification list, back image and error text inside a source view and stores them
 * in the target's fields. It also sends back-image clicks to the target's clickListenterDashboard,
 * and unbind later clears those fields and that listener, so the constructor runs first and unbind
 * runs only once.
 */
package com.obnelio.staller_android.views.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnelio.staller_android.R;

public class Notifications_ViewBinding<T extends Notifications> implements Unbinder {
  protected T target;

  /**
   * Holds the back image separately so unbind can still detach its click listener after the
   * target's own field has been cleared.
   */
  private View view2131296366;

  @UiThread
  public Notifications_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.notifyRecyclerViewJ = Utils.findRequiredViewAsType(source, R.id.notifyRecyclerView, "field 'notifyRecyclerViewJ'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back_img, "field 'back_imgJ' and method 'clickListenterDashboard'");
    target.back_imgJ = Utils.castView(view, R.id.back_img, "field 'back_imgJ'", ImageView.class);
    view2131296366 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListenterDashboard(p0);
      }
    });
    target.errorMessageJ = Utils.findRequiredViewAsType(source, R.id.errorMessage, "field 'errorMessageJ'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null, because the last step cleared it, and fails here
    // without touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.notifyRecyclerViewJ = null;
    target.back_imgJ = null;
    target.errorMessageJ = null;

    view2131296366.setOnClickListener(null);
    view2131296366 = null;

    this.target = null;
  }
}
