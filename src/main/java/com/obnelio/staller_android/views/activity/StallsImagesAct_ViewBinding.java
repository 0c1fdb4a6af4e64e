/*
 * Binds StallsImagesAct's RecyclerView and close icon fields from the source view and routes
 * close-icon clicks to onClickClosePage. If either id is missing, the Utils lookups throw, naming
 * the field involved. unbind reverses every assignment and may run only once.
 */
package com.obnelio.staller_android.views.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnelio.staller_android.R;

public class StallsImagesAct_ViewBinding<T extends StallsImagesAct> implements Unbinder {
    protected T target;

    /**
     * Kept only so that unbind can detach the click listener from the close icon.
     */
    private View view2131296494;

    @UiThread
    public StallsImagesAct_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.stallsImagesRecyclerViewJ = Utils.findRequiredViewAsType(source, R.id.stallsImagesRecyclerView, "field 'stallsImagesRecyclerViewJ'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.closeStallsImgIcon, "field 'closeStallsImgIconJ' and method 'onClickClosePage'");
        target.closeStallsImgIconJ = Utils.castView(view, R.id.closeStallsImgIcon, "field 'closeStallsImgIconJ'", ImageView.class);
        view2131296494 = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks before forwarding one to
        // onClickClosePage.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickClosePage(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is set to null at the end, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.stallsImagesRecyclerViewJ = null;
        target.closeStallsImgIconJ = null;

        view2131296494.setOnClickListener(null);
        view2131296494 = null;

        this.target = null;
    }
}
