/*
 * Injects ListMyProperty's title and WebView fields from a root view and routes clicks on back_img
 * to listenterAboutUs. unbind sets the fields to null, detaches the click listener and drops the
 * target, and it throws if called a second time.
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

public class ListMyProperty_ViewBinding<T extends ListMyProperty> implements Unbinder {
    /**
     * Kept so unbind can remove the click listener it installed.
     */
    private View backImgView;
    protected T target;

    @UiThread
    public ListMyProperty_ViewBinding(final T target, View source) {
        this.target = target;

        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.back_img, "method 'listenterAboutUs'");
        backImgView = view;
        // Butter Knife's debouncing listener ignores rapid repeat clicks before forwarding the
        // click to the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.listenterAboutUs(clickedView);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.txtTitle = null;
        target.webView = null;
        // Detaching the listener stops later clicks from reaching a target that has been released.
        backImgView.setOnClickListener(null);
        backImgView = null;
        this.target = null;
    }
}
