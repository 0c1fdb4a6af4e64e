package com.obnelio.staller_android.lib;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

/**
 * Snaps a list to the edge its gravity names: START or END for a horizontal list, TOP or BOTTOM
 * for a vertical one. Any other gravity snaps to the centre, as LinearSnapHelper does.
 */
public class GravitySnapHelper extends LinearSnapHelper {

    private final int gravity;

    public GravitySnapHelper(int gravity) {
        this.gravity = gravity;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = super.calculateDistanceToFinalSnap(layoutManager, targetView);
        OrientationHelper helper = edgeHelper(layoutManager);
        if (helper != null) {
            int distance = snapsToStart()
                    ? helper.getDecoratedStart(targetView) - helper.getStartAfterPadding()
                    : helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding();
            out[layoutManager.canScrollHorizontally() ? 0 : 1] = distance;
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        OrientationHelper helper = edgeHelper(layoutManager);
        if (helper == null) {
            return super.findSnapView(layoutManager);
        }
        // The child whose snapping edge lies nearest the list's own edge.
        int edge = snapsToStart() ? helper.getStartAfterPadding() : helper.getEndAfterPadding();
        View closest = null;
        int closestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            int childEdge = snapsToStart() ? helper.getDecoratedStart(child) : helper.getDecoratedEnd(child);
            int distance = Math.abs(childEdge - edge);
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = child;
            }
        }
        return closest;
    }

    private boolean snapsToStart() {
        return gravity == Gravity.START || gravity == Gravity.TOP;
    }

    /**
     * The helper of the list's scrolling axis when the gravity names one of its edges, else null.
     */
    private OrientationHelper edgeHelper(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return null;
        }
        if (layoutManager.canScrollHorizontally() && (gravity == Gravity.START || gravity == Gravity.END)) {
            return OrientationHelper.createHorizontalHelper(layoutManager);
        }
        if (layoutManager.canScrollVertically() && (gravity == Gravity.TOP || gravity == Gravity.BOTTOM)) {
            return OrientationHelper.createVerticalHelper(layoutManager);
        }
        return null;
    }
}
