/*
 * Sends the survey requests through NetworkManager and reports each result to the caller's
 * Request.Callbacks.
 */
package com.instabug.survey.network.service;

import android.content.Context;

import com.instabug.library.network.NetworkManager;
import com.instabug.library.network.Request;
import com.instabug.survey.models.Survey;
import com.instabug.survey.utils.SurveyHelper;

import org.json.JSONException;

/**
 * The survey calls to the SDK server: the app's surveys, and a survey's answers and events.
 */
public final class SurveysService {
    private static SurveysService instance;

    private SurveysService() {
    }

    /**
     * Creates the single instance lazily; the method is synchronized so that concurrent first
     * calls create only one.
     */
    public static synchronized SurveysService getInstance() {
        if (instance == null) {
            instance = new SurveysService();
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    public void fetchSurveys(Context context, Request.Callbacks callbacks) {
        NetworkManager.doRequest(new Request("/surveys", Request.RequestMethod.GET), callbacks);
    }

    @SuppressWarnings("unchecked")
    public void submitSurvey(Context context, Survey survey, Request.Callbacks callbacks) throws JSONException {
        // Posts to the survey's responses path, for example survey 42 goes to
        // /surveys/42/responses. SurveyHelper fills in the parameters, and a JSONException it
        // throws surfaces before any request is made.
        Request request = new Request("/surveys/" + survey.getId() + "/responses", Request.RequestMethod.POST);
        SurveyHelper.addSurveyParameters(request, survey);
        NetworkManager.doRequest(request, callbacks);
    }
}
