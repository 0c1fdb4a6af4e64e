package com.instabug.survey.utils;

import com.instabug.library.Instabug;

/**
 * Whether the surveys module runs: the SDK was built and SurveyHelper initialized and enabled.
 */
public final class SurveysUtils {
    private SurveysUtils() {
    }

    public static boolean isSurveysFeatureAvailable() {
        return Instabug.isBuilt() && SurveyHelper.getInstance() != null && SurveyHelper.getInstance().isEnabled();
    }
}
