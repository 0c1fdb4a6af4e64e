/*
 * Holds one survey question parsed from the server's JSON, plus the answer given on this device.
 * fromJson needs id, title and type to be present, or it throws JSONException. The type text is
 * upper-cased in the US locale and must name one of the four Type values, or Type.valueOf throws
 * IllegalArgumentException; for example "star_rate" becomes STAR_RATE. Options are optional and
 * stay an empty list when absent.
 */
package com.instabug.survey.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One survey question and the answer given to it (null while unanswered).
 */
public class Question implements Serializable {

    public enum Type {
        TEXT, MCQ, STAR_RATE, NPS
    }

    private long id;
    private String title;
    private Type type;
    private List<String> options = new ArrayList<>();
    private String answer;

    static Question fromJson(JSONObject json) throws JSONException {
        Question question = new Question();
        question.id = json.getLong("id");
        question.title = json.getString("title");
        question.type = Type.valueOf(json.getString("type").toUpperCase(java.util.Locale.US));
        JSONArray options = json.optJSONArray("options");
        if (options != null) {
            for (int i = 0; i < options.length(); i++) {
                question.options.add(options.getString(i));
            }
        }
        return question;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Type getType() {
        return type;
    }

    public List<String> getOptions() {
        return options;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
