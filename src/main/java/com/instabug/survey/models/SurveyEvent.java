/*
 * Immutable record of one user action on a survey: its type text, its time in milliseconds and a
 * question index.
 */
package com.instabug.survey.models;

import java.io.Serializable;

/**
 * Something the user did with a survey ("show", "submit", "dismiss") at the question index.
 */
public class SurveyEvent implements Serializable {
    /**
     * Only show and submit have constants here; the dismiss type is defined in SurveyActivity.
     */
    public static final String SHOW = "show";
    public static final String SUBMIT = "submit";

    private final String eventType;
    private final long timestamp;
    private final int index;

    public SurveyEvent(String eventType, long timestamp, int index) {
        this.eventType = eventType;
        this.timestamp = timestamp;
        this.index = index;
    }

    public String getEventType() {
        return eventType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getIndex() {
        return index;
    }
}
