package com.obnelio.staller_android.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the same spacing around every item of a list: on both sides across the list, and before
 * each item and after the last one along it. displayMode is HORIZONTAL or VERTICAL.
 */
public class EqualSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int spacing;
    private final int displayMode;

    public EqualSpacingItemDecoration(int spacing, int displayMode) {
        this.spacing = spacing;
        this.displayMode = displayMode;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        boolean isLast = parent.getChildAdapterPosition(view) == state.getItemCount() - 1;
        if (displayMode == HORIZONTAL) {
            outRect.set(spacing, spacing, isLast ? spacing : 0, spacing);
        } else {
            outRect.set(spacing, spacing, spacing, isLast ? spacing : 0);
        }
    }
}
