/*
 * Keeps the surveys' state in a private shared-preferences file, which is fetched again on every
 * call, so the values outlive the process.
 */
package com.instabug.survey.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.instabug.library.Instabug;

import java.util.HashSet;
import java.util.Set;

/**
 * The surveys' stored state: when they were last fetched and which ones were answered here.
 */
public final class SurveySettings {
    private static SurveySettings instance;

    private SurveySettings() {
    }

    public static synchronized SurveySettings getInstance() {
        if (instance == null) {
            instance = new SurveySettings();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return Instabug.getApplicationContext().getSharedPreferences("instabug_survey", Context.MODE_PRIVATE);
    }

    public long getLastFetchedAt() {
        return prefs().getLong("last_fetched_at", 0L);
    }

    public void setLastFetchedAt(long time) {
        prefs().edit().putLong("last_fetched_at", time).apply();
    }

    /**
     * Answered ids are stored as strings in one set. An absent set counts as empty, so in that
     * case no survey counts as answered.
     */
    public boolean isSurveyAnswered(long surveyId) {
        return prefs().getStringSet("answered_surveys", new HashSet<String>()).contains(String.valueOf(surveyId));
    }

    public void setSurveyAnswered(long surveyId) {
        // The set returned by getStringSet must not be changed in place, so a copy is extended and
        // stored instead; adding an id twice leaves the set as it was.
        Set<String> answered = new HashSet<>(prefs().getStringSet("answered_surveys", new HashSet<String>()));
        answered.add(String.valueOf(surveyId));
        prefs().edit().putStringSet("answered_surveys", answered).apply();
    }
}
