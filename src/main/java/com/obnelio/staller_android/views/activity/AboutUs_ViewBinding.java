/*
 * Fills AboutUs's title and WebView fields from the layout and routes clicks on the back image to
 * listenterAboutUs. unbind then clears those fields and that listener.
 */
package com.obnelio.staller_android.views.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnelio.staller_android.R;

public class AboutUs_ViewBinding<T extends AboutUs> implements Unbinder {
  /**
   * Cleared by unbind; while it is null, a further unbind throws.
   */
  protected T target;

  /**
   * Holds the back view so unbind can remove its click listener.
   */
  private View view2131296366;

  @UiThread
  public AboutUs_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    // findRequiredView throws if the layout has no back_img, so a missing view fails at bind time
    // rather than on click.
    view = Utils.findRequiredView(source, R.id.back_img, "method 'listenterAboutUs'");
    view2131296366 = view;
    // ButterKnife's debouncing listener drops a click that arrives while a previous one is still
    // being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.listenterAboutUs(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after the bindings are gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtTitle = null;
    target.webView = null;

    view2131296366.setOnClickListener(null);
    view2131296366 = null;

    this.target = null;
  }
}
