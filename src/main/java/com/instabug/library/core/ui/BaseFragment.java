/*
 * onCreateView inflates the layout without attaching it, stores the root and only then calls
 * initViews. So findViewById works from initViews onward and returns null before onCreateView. The
 * presenter field is left for subclasses to set.
 */
package com.instabug.library.core.ui;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A screen of the SDK: inflates getLayout(), lets the subclass bind its views, and holds its
 * presenter.
 */
public abstract class BaseFragment<P extends BaseContract.Presenter> extends Fragment
        implements BaseContract.View<Fragment> {

    protected P presenter;
    protected View rootView;

    @LayoutRes
    protected abstract int getLayout();

    protected abstract void initViews(View rootView, Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // false here because the fragment manager adds the returned view to the container itself.
        rootView = inflater.inflate(getLayout(), container, false);
        initViews(rootView, savedInstanceState);
        return rootView;
    }

    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public Fragment getViewContext() {
        return this;
    }

    /**
     * Does nothing when the fragment has no activity.
     */
    public void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
