package com.instabug.survey;

import android.content.Context;
import android.content.Intent;

import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.survey.models.Survey;
import com.instabug.survey.network.SurveyFetcher;
import com.instabug.survey.settings.SurveySettings;
import com.instabug.survey.ui.SurveyActivity;
import com.instabug.survey.utils.SurveyHelper;

import org.json.JSONException;

import java.io.IOException;
import java.util.List;

/**
 * The surveys module's start: sets up SurveyHelper, fetches the app's surveys and shows the first
 * one not answered on this device.
 */
public final class SurveysManager {
    private static final String TAG = SurveysManager.class.getSimpleName();

    private SurveysManager() {
    }

    public static void start(final Context context) {
        SurveyHelper.initialize();
        try {
            new SurveyFetcher(new SurveyFetcher.FetchListener() {
                @Override
                public void onSuccess(List<Survey> surveys) {
                    for (Survey survey : surveys) {
                        if (!survey.getQuestions().isEmpty() && !SurveySettings.getInstance().isSurveyAnswered(survey.getId())) {
                            Intent intent = new Intent(context, SurveyActivity.class)
                                    .putExtra(SurveyActivity.EXTRA_SURVEY, survey)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            return;
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    InstabugSDKLogger.e(TAG, "Surveys not fetched: " + throwable.getMessage());
                }
            }).fetch(context);
        } catch (IOException | JSONException e) {
            InstabugSDKLogger.e(TAG, "Surveys not fetched", e);
        }
    }
}
