/*
 * Builds the screen from a shared toolbar layout and inflates the subclass's content into its
 * content frame. It colors the bar with the SDK's primary color and wires the two buttons. Close
 * and done each run the subclass's handler first and then press back on the activity, so both
 * buttons leave the screen the same way.
 */
package com.instabug.library.core.ui;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.instabug.library.Instabug;
import com.instabug.library.R;

/**
 * A screen with the SDK's own bar on top (close, title, done) and the subclass's content below.
 */
public abstract class ToolbarFragment extends Fragment {

    protected View rootView;

    @LayoutRes
    protected abstract int getContentLayout();

    protected abstract void initContentViews(View rootView, Bundle savedInstanceState);

    protected abstract String getTitle();

    protected abstract void onCloseButtonClicked();

    protected abstract void onDoneButtonClicked();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.instabug_fragment_toolbar, container, false);
        ViewGroup content = (ViewGroup) rootView.findViewById(R.id.instabug_fragment_content);
        // attachToRoot is true, so the content becomes a child of the frame here, unlike the root,
        // which the fragment manager attaches.
        inflater.inflate(getContentLayout(), content, true);
        rootView.findViewById(R.id.instabug_toolbar).setBackgroundColor(Instabug.getPrimaryColor());
        initContentViews(rootView, savedInstanceState);
        // the content is bound first: the title may depend on it
        ((TextView) rootView.findViewById(R.id.instabug_fragment_title)).setText(getTitle());
        rootView.findViewById(R.id.instabug_btn_toolbar_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseButtonClicked();
                // Skipped when the fragment no longer has an activity, so a late click does not
                // dereference null.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        rootView.findViewById(R.id.instabug_btn_toolbar_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subclass's handler runs before the back press, so its work happens while the
                // fragment is still shown.
                onDoneButtonClicked();
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        return rootView;
    }

    /**
     * Returns null before onCreateView has run.
     */
    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }
}
