package com.instabug.survey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.instabug.library.tracking.InstabugInternalTrackingDelegate;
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
 * one not answered on this device over the app's screen in front, once one is resumed (not the
 * launcher's entry screen); until it is answered or dismissed it shows again over the next one (a
 * cleared task closes it unanswered).
 */
public final class SurveysManager {
    private static final String TAG = SurveysManager.class.getSimpleName();
    private static Survey pendingSurvey;

    private SurveysManager() {
    }

    public static void start(final Context context) {
        SurveyHelper.initialize();
        pendingSurvey = null;
        try {
            new SurveyFetcher(new SurveyFetcher.FetchListener() {
                @Override
                public void onSuccess(List<Survey> surveys) {
                    for (Survey survey : surveys) {
                        if (!survey.getQuestions().isEmpty() && !SurveySettings.getInstance().isSurveyAnswered(survey.getId())) {
                            pendingSurvey = survey;
                            showPendingSurvey(InstabugInternalTrackingDelegate.getInstance().getCurrentActivity());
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

    /**
     * Called with each resumed activity (null for none); the SDK's own screens get no survey, nor
     * does the launcher's entry screen, which hands on to the app's next one.
     */
    public static void showPendingSurvey(Activity activity) {
        if (pendingSurvey != null && activity != null && !InstabugInternalTrackingDelegate.isSdkActivity(activity)
                && !isLauncherEntry(activity)
                && !SurveySettings.getInstance().isSurveyAnswered(pendingSurvey.getId())) {
            Intent intent = new Intent(activity, SurveyActivity.class)
                    .putExtra(SurveyActivity.EXTRA_SURVEY, pendingSurvey);
            activity.startActivity(intent);
        }
    }

    private static boolean isLauncherEntry(Activity activity) {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        return launch != null && activity.getComponentName().equals(launch.getComponent());
    }
}
