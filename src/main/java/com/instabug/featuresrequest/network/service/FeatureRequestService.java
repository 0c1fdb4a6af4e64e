package com.instabug.featuresrequest.network.service;

import android.content.Context;

import com.instabug.featuresrequest.models.FeatureRequestBody;
import com.instabug.library.network.NetworkManager;
import com.instabug.library.network.Request;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * The feature request calls to the SDK server; the callbacks get the server's JSON object.
 */
public final class FeatureRequestService {
    private static final String FEATURE_REQUESTS = "/feature_reqs";
    private static FeatureRequestService instance;

    private FeatureRequestService() {
    }

    public static synchronized FeatureRequestService getInstance() {
        if (instance == null) {
            instance = new FeatureRequestService();
        }
        return instance;
    }

    /**
     * One page (1-based) of the list, sorted by votes or by date; completed true lists only the
     * completed requests, trending only those that moved lately.
     */
    @SuppressWarnings("unchecked")
    public void fetchFeatureRequests(Context context, int page, boolean completed, boolean sortedByVotes, boolean trending, Request.Callbacks callbacks) {
        Request request = new Request(FEATURE_REQUESTS, Request.RequestMethod.GET)
                .addParameter("page", page)
                .addParameter("completed", completed)
                .addParameter("sort_by", sortedByVotes ? "top_votes" : "recently_updated")
                .addParameter("trending", trending);
        NetworkManager.doRequest(request, callbacks);
    }

    @SuppressWarnings("unchecked")
    public void fetchTimeline(Context context, long featureRequestId, Request.Callbacks callbacks) throws JSONException {
        Request request = new Request(FEATURE_REQUESTS + "/" + featureRequestId + "/timeline", Request.RequestMethod.GET);
        NetworkManager.doRequest(request, callbacks);
    }

    @SuppressWarnings("unchecked")
    public void submitFeatureRequest(Context context, FeatureRequestBody body, Request.Callbacks callbacks) throws JSONException {
        Request request = new Request(FEATURE_REQUESTS, Request.RequestMethod.POST)
                .addParameter("title", body.getTitle())
                .addParameter("description", body.getDescription())
                .addParameter("name", body.getName())
                .addParameter("email", body.getEmail());
        NetworkManager.doRequest(request, callbacks);
    }

    /**
     * Sends one vote (like true) or unvote on the calling thread; the reply is the request as the
     * server now has it.
     */
    public JSONObject sendVote(long featureRequestId, boolean like) throws IOException, JSONException {
        Request request = new Request(FEATURE_REQUESTS + "/" + featureRequestId + "/like",
                like ? Request.RequestMethod.POST : Request.RequestMethod.DELETE);
        return NetworkManager.doRequestSync(request);
    }
}
