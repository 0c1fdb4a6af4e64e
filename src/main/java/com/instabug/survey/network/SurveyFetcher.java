/*
 * Fetches surveys from the backend service and hands the parsed list, or any error, to the single
 * FetchListener given at construction. fetch sends a request only after three checks pass: feature
 * flags have been fetched before, the surveys feature is available, and the fetch timestamp in
 * SurveySettings is older than the throttle window. When any check fails, no request goes out and
 * the listener hears nothing.
 */
package com.instabug.survey.network;

import android.content.Context;

import com.instabug.library.core.InstabugCore;
import com.instabug.library.network.Request;
import com.instabug.survey.models.Survey;
import com.instabug.survey.network.service.SurveysService;
import com.instabug.survey.settings.SurveySettings;
import com.instabug.survey.utils.SurveysUtils;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveyFetcher {

    /**
     * Receives every outcome of the requests started by this fetcher.
     */
    private FetchListener listener;

    public SurveyFetcher(FetchListener listener) {
        this.listener = listener;

    }

    public final void fetch(Context context) throws IOException, JSONException {


        // All three checks are nested with no else branches, so a skipped fetch is silent rather
        // than reported as an error.
        if (InstabugCore.isFeaturesFetchedBefore()) {
            if (SurveysUtils.isSurveysFeatureAvailable())
                // fetch at most once every 10 seconds
                if (System.currentTimeMillis() - SurveySettings.getInstance().getLastFetchedAt() > 10000)
                    SurveysService.getInstance().fetchSurveys(context, new Request.Callbacks() {
                        @Override
                        public void onSucceeded(Object o) {
                            try {
                                JSONObject jsonObject = (JSONObject) o;
                                // The timestamp is stored before parsing, so a response that fails
                                // to parse still starts the throttle window. Failed requests never
                                // update it, so they can be retried at once.
                                SurveySettings.getInstance().setLastFetchedAt(System.currentTimeMillis());
                                List<Survey> surveys = Survey.fromJson(jsonObject);
                                listener.onSuccess(surveys);

                            } catch (JSONException e) {
                                listener.onError(e);

                            }

                        }

                        @Override
                        public void onFailed(Object o) {
                            // The failure payload is cast to Throwable and passed on unchanged.
                            Throwable throwable = (Throwable) o;
                            listener.onError(throwable);
                        }
                    });

        }


    }


    /**
     * Callback pair: onSuccess gets the parsed surveys, onError gets a parse failure or a request
     * failure.
     */
    public interface FetchListener {
        void onSuccess(List<Survey> surveys);

        void onError(Throwable throwable);
    }
}
