/*
 * Shows one feature request passed in its arguments: its title, coloured status and, when present,
 * an expandable description. It then fetches the request's timeline and lists each comment as
 * "name: body". The adapter is attached before the fetch starts, so the callback only has to
 * refill it. A fetched timeline is also stored in TimelineCacheManager, while a failed fetch is
 * only logged and leaves the comments empty.
 */
package com.instabug.featuresrequest.ui.details;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.instabug.featuresrequest.R;
import com.instabug.featuresrequest.cache.TimelineCacheManager;
import com.instabug.featuresrequest.models.FeatureRequest;
import com.instabug.featuresrequest.models.Timeline;
import com.instabug.featuresrequest.network.requests.FeatureRequestNetworkManager;
import com.instabug.featuresrequest.network.requests.RequestCallback;
import com.instabug.featuresrequest.ui.FeatureRequestViewHelper;
import com.instabug.library.util.InstabugSDKLogger;

/**
 * One feature request: its title, status, description and the comments of its timeline.
 */
public class FeatureRequestDetailsFragment extends Fragment {
    private static final String TAG = FeatureRequestDetailsFragment.class.getSimpleName();
    private static final String ARG_FEATURE_REQUEST = "feature_request";

    private ArrayAdapter<String> commentsAdapter;

    public static FeatureRequestDetailsFragment newInstance(FeatureRequest featureRequest) {
        Bundle bundle = new Bundle();
        // Kept in the arguments rather than a field so it survives fragment recreation, which is
        // why FeatureRequest must be Serializable.
        bundle.putSerializable(ARG_FEATURE_REQUEST, featureRequest);
        FeatureRequestDetailsFragment fragment = new FeatureRequestDetailsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ib_fr_lyt_feature_request_details, container, false);
        // Read back each time the view is made. Returning to this screen from the back stack
        // rebuilds the view and so fetches the comments again.
        FeatureRequest featureRequest = (FeatureRequest) getArguments().getSerializable(ARG_FEATURE_REQUEST);
        ((TextView) view.findViewById(R.id.ib_fr_details_title)).setText(featureRequest.getTitle());
        FeatureRequestViewHelper.setStatus(featureRequest.getStatus(), featureRequest.getColorCode(),
                (TextView) view.findViewById(R.id.ib_fr_details_status), getContext());
        // A null description skips the expandable text, leaving that view as the layout defines
        // it.
        if (featureRequest.getDescription() != null) {
            FeatureRequestViewHelper.setExpandableText((TextView) view.findViewById(R.id.ib_fr_details_description),
                    featureRequest.getDescription(), getString(R.string.ib_fr_more), getString(R.string.ib_fr_less), true, null);
        }
        commentsAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        ((ListView) view.findViewById(R.id.ib_fr_details_comments)).setAdapter(commentsAdapter);

        FeatureRequestNetworkManager.getInstance(getContext().getApplicationContext())
                .fetchComments(featureRequest.getId(), new RequestCallback<Timeline>() {
                    @Override
                    public void onSucceeded(Timeline timeline) {
                        TimelineCacheManager.addTimeline(timeline);
                        // Cleared first so a repeated fetch replaces the comments instead of
                        // appending to them. Each add refreshes the list, since ArrayAdapter
                        // notifies on change by default.
                        commentsAdapter.clear();
                        for (Timeline.Comment comment : timeline.getComments()) {
                            commentsAdapter.add(comment.getCommenterName() + ": " + comment.getBody());
                        }
                    }

                    @Override
                    public void onFailed(Throwable error) {
                        InstabugSDKLogger.e(TAG, "Timeline not loaded: " + error.getMessage());
                    }
                });
        return view;
    }
}
