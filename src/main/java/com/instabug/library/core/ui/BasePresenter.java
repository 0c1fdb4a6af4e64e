package com.instabug.library.core.ui;

import java.lang.ref.WeakReference;

/**
 * Keeps its view weakly, so a presenter never keeps a closed screen alive.
 */
public abstract class BasePresenter<V extends BaseContract.View> {

    protected WeakReference<V> view;

    public BasePresenter(V view) {
        this.view = new WeakReference<>(view);
    }
}
