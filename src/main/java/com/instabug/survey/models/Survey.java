/*
 * Parses a server response into surveys and carries each survey's answers and user events on the
 * device; it is Serializable so it can be put into an intent for the survey screen. fromJson
 * expects a "surveys" array, and each item needs an id and a "questions" array. A missing title
 * becomes an empty string through optString. Any other missing field throws JSONException, and
 * then no surveys are returned at all.
 */
package com.instabug.survey.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A survey with its questions, and what the user did with it on this device.
 */
public class Survey implements Serializable {
    private long id;
    private String title;
    private ArrayList<Question> questions = new ArrayList<>();
    private boolean cancelled;
    private long respondedAt;
    private ArrayList<SurveyEvent> surveyEvents = new ArrayList<>();

    public static List<Survey> fromJson(JSONObject json) throws JSONException {
        List<Survey> surveys = new ArrayList<>();
        JSONArray items = json.getJSONArray("surveys");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            Survey survey = new Survey();
            survey.id = item.getLong("id");
            survey.title = item.optString("title");
            JSONArray questions = item.getJSONArray("questions");
            for (int j = 0; j < questions.length(); j++) {
                survey.questions.add(Question.fromJson(questions.getJSONObject(j)));
            }
            surveys.add(survey);
        }
        return surveys;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<Question> getQuestions() {
        return questions;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public long getRespondedAt() {
        return respondedAt;
    }

    public void setRespondedAt(long respondedAt) {
        this.respondedAt = respondedAt;
    }

    public ArrayList<SurveyEvent> getSurveyEvents() {
        return surveyEvents;
    }

    /**
     * Stamps the event with the current wall-clock time in milliseconds; index is the question
     * index the event refers to.
     */
    public void addSurveyEvent(String eventType, int index) {
        surveyEvents.add(new SurveyEvent(eventType, System.currentTimeMillis(), index));
    }
}
