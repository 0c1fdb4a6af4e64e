/*
 * Immutable record of one tracked event: its kind, a readable message and the time in
 * milliseconds. toJsonObject gives the form sent with a report, and toString gives just the
 * message.
 */
package com.instabug.library.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One thing the user did (a touch, a shake) or saw happen (a screen opened), with its time.
 */
public class UserStep {

    /**
     * Covers touches, the shake, and application, activity, dialog and fragment lifecycle events.
     */
    public enum Type {
        TAP, DOUBLE_TAP, LONG_PRESS, FLING, SCROLL, SWIPE, PINCH, SHAKE,
        APPLICATION_CREATED,
        ACTIVITY_CREATED, ACTIVITY_STARTED, ACTIVITY_RESUMED, ACTIVITY_PAUSED, ACTIVITY_STOPPED, ACTIVITY_DESTROYED,
        OPEN_DIALOG,
        FRAGMENT_ATTACHED, FRAGMENT_VIEW_CREATED, FRAGMENT_STARTED, FRAGMENT_RESUMED, FRAGMENT_PAUSED,
        FRAGMENT_STOPPED, FRAGMENT_DETACHED, FRAGMENT_VISIBILITY_CHANGED
    }

    private final Type type;
    private final String message;
    /**
     * Has no getter, so it leaves this class only through toJsonObject.
     */
    private final long timestamp;

    public UserStep(Type type, String message, long timestamp) {
        this.type = type;
        this.message = message;
        this.timestamp = timestamp;
    }

    public Type getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public JSONObject toJsonObject() throws JSONException {
        JSONObject json = new JSONObject();
        // The type is written by its constant name, so renaming a constant changes what the server
        // receives.
        json.put("type", type.name());
        json.put("message", message);
        json.put("timestamp", timestamp);
        return json;
    }

    @Override
    public String toString() {
        return message;
    }
}
