/*
 * Lists the report's disclaimers through a DisclaimerAdapter and passes a tapped clickable one to
 * the host activity, which must implement Callbacks. onAttach stores the activity as the listener
 * and onDetach clears it, so taps are forwarded only while the fragment is attached.
 */
package com.instabug.bug.view.disclaimer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.instabug.library.R;
import com.instabug.library.core.ui.ToolbarFragment;
import com.instabug.library.util.SystemServiceUtils;

public final class ReportDataFragment extends ToolbarFragment {

    private Callbacks listener;

    public static ReportDataFragment newInstance() {
        return new ReportDataFragment();
    }

    @Override
    protected final int getContentLayout() {
        return R.layout.instabug_lyt_disclaimer;
    }

    @Override
    protected final void initContentViews(View rootView, Bundle savedInstanceState) {
        // Hides the soft keyboard when this list is shown.
        SystemServiceUtils.hideInputMethod(getActivity());
        DisclaimerAdapter adapter = new DisclaimerAdapter(getContext());
        ListView listView = (ListView) findViewById(R.id.instabug_disclaimer_list);
        listView.setAdapter(adapter);
        // Taps on rows that are not clickable do nothing, and a tap after onDetach finds the
        // listener null and is dropped.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Disclaimer item = adapter.getItemAt(position);
                if (item.isClickable()) {
                    if (listener != null)
                        listener.onDisclaimerSelected(item);
                }
            }
        });
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement Callbacks fails here at attach time with a message
            // naming the activity, rather than later on a tap.
            listener = (Callbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement DisclaimerFragment.Callbacks");
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to an activity it is no longer attached to.
        listener = null;
    }

    @Override
    protected final String getTitle() {
        return "Report data";
    }

    @Override
    protected final void onCloseButtonClicked() {}

    @Override
    protected final void onDoneButtonClicked() {}

    public interface Callbacks {
        void onDisclaimerSelected(Disclaimer disclaimer);
    }

}
