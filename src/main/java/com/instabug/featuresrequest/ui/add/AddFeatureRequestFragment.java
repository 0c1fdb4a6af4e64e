/*
 * Collects a title and description and submits them as a new feature request, posting at once when
 * online. When offline, or when the post fails, the request goes to the disk cache and the
 * uploader service is started instead. Both outcomes end in done, which sends the host activity
 * back to a fresh list. The name and email come from the SDK's user data, and the email is null
 * when none was saved.
 */
package com.instabug.featuresrequest.ui.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.instabug.featuresrequest.R;
import com.instabug.featuresrequest.cache.NewFeatureRequestsCacheManager;
import com.instabug.featuresrequest.models.FeatureRequest;
import com.instabug.featuresrequest.models.FeatureRequestBody;
import com.instabug.featuresrequest.network.requests.FeatureRequestNetworkManager;
import com.instabug.featuresrequest.network.requests.RequestCallback;
import com.instabug.featuresrequest.network.service.AddNewFeatureUploaderService;
import com.instabug.featuresrequest.ui.FeaturesRequestActivity;
import com.instabug.library.Instabug;
import com.instabug.library.core.InstabugCore;
import com.instabug.library.network.NetworkManager;

import org.json.JSONObject;

/**
 * A new feature request: sent at once when online, else queued for AddNewFeatureUploaderService.
 */
public class AddFeatureRequestFragment extends Fragment {
    private EditText titleView, descriptionView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ib_fr_lyt_add_feature_request, container, false);
        titleView = (EditText) view.findViewById(R.id.ib_fr_add_title);
        descriptionView = (EditText) view.findViewById(R.id.ib_fr_add_description);
        view.findViewById(R.id.ib_fr_add_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        return view;
    }

    private void submit() {
        // Trimmed first, so a title of only spaces counts as empty and gets an inline error. The
        // description may be empty.
        String title = titleView.getText().toString().trim();
        if (title.isEmpty()) {
            titleView.setError(getString(R.string.ib_fr_title_required));
            return;
        }
        final String description = descriptionView.getText().toString().trim();
        // The application context outlives this fragment, so the network callback can still show a
        // toast and start the service after the fragment is gone.
        final Context context = getContext().getApplicationContext();
        // Built before the network call so the very same request can be queued if the post fails.
        final FeatureRequest featureRequest = new FeatureRequest(title, description,
                InstabugCore.getIdentifiedUsername(), Instabug.getUserEmail());
        // Offline, no post is tried and the request is queued straight away.
        if (!NetworkManager.isOnline(context)) {
            queue(context, featureRequest);
            return;
        }
        // Name and email are taken from featureRequest, so the sent body and any queued copy carry
        // the same data.
        FeatureRequestNetworkManager.getInstance(context).submitFeatureRequest(
                new FeatureRequestBody(title, description, featureRequest.getName(), featureRequest.getEmail()),
                new RequestCallback<JSONObject>() {
                    @Override
                    public void onSucceeded(JSONObject response) {
                        Toast.makeText(context, R.string.ib_fr_submitted, Toast.LENGTH_SHORT).show();
                        done();
                    }

                    @Override
                    public void onFailed(Throwable error) {
                        // A failed post takes the offline path, so the request isn't lost and the
                        // user sees the queued message rather than an error.
                        queue(context, featureRequest);
                    }
                });
    }

    private void queue(Context context, FeatureRequest featureRequest) {
        // Saved to disk right after adding, so the queue survives the process ending before the
        // service runs.
        NewFeatureRequestsCacheManager.addNewFeatureRequest(featureRequest);
        NewFeatureRequestsCacheManager.saveCacheToDisk();
        context.startService(new Intent(context, AddNewFeatureUploaderService.class));
        Toast.makeText(context, R.string.ib_fr_queued, Toast.LENGTH_SHORT).show();
        done();
    }

    private void done() {
        // The callback may arrive after the user has left or while the activity is finishing; then
        // no list is requested. Only FeaturesRequestActivity knows how to return to the list.
        if (getActivity() instanceof FeaturesRequestActivity && !getActivity().isFinishing()) {
            ((FeaturesRequestActivity) getActivity()).onFeatureRequestAdded();
        }
    }
}
