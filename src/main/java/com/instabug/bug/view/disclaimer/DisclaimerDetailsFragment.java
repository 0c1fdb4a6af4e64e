/*
 * Shows the full value of one Disclaimer on its own screen, titled with the disclaimer's key. The
 * disclaimer travels in the fragment arguments as a Serializable and is read back when the content
 * views are built.
 */
package com.instabug.bug.view.disclaimer;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.instabug.library.R;
import com.instabug.library.core.ui.ToolbarFragment;

public final class DisclaimerDetailsFragment extends ToolbarFragment {

    private Disclaimer disclaimer;

    public static DisclaimerDetailsFragment newInstance(Disclaimer disclaimer) {
        Bundle args = new Bundle();
        // The "disclaimer" key must match the one read in initContentViews.
        args.putSerializable("disclaimer", disclaimer);

        DisclaimerDetailsFragment fragment = new DisclaimerDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected final int getContentLayout() {
        return R.layout.instabug_lyt_disclaimer_details;
    }

    @Override
    protected final void initContentViews(View rootView, Bundle savedInstanceState) {
        TextView details = (TextView) findViewById(R.id.instabug_disclaimer_details);

        disclaimer = (Disclaimer) getArguments().getSerializable("disclaimer");
        if (disclaimer != null) {
            details.setText(String.valueOf(disclaimer.getValue()));
        }
    }

    @Override
    protected final String getTitle() {
        // Relies on initContentViews having stored a non-null disclaimer. A key such as
        // "user_data" becomes the title "USER DATA".
        return disclaimer.getKey().toUpperCase().replace('_', ' ');
    }

    @Override
    protected final void onCloseButtonClicked() {}

    @Override
    protected final void onDoneButtonClicked() {}

}
