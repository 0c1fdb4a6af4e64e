package com.instabug.library.core.ui;

/**
 * The two sides of the SDK's screens: a presenter, and a view that hands out its fragment.
 */
public interface BaseContract {

    interface Presenter {
    }

    interface View<V> {
        V getViewContext();
    }
}
