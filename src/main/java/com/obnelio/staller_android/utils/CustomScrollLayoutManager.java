package com.obnelio.staller_android.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical LinearLayoutManager whose scrolling can be turned off, for a list that sits inside a
 * screen that scrolls as a whole.
 */
public class CustomScrollLayoutManager extends LinearLayoutManager {

    private boolean isScrollEnabled = true;

    public CustomScrollLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        return isScrollEnabled && super.canScrollVertically();
    }
}
