/*
 * Singleton ring of recent user steps, with every method synchronized on the instance. Adding
 * stamps the current time and drops the oldest step past the limit. Readers get a copy or a JSON
 * array built under the lock.
 */
package com.instabug.library.tracking;

import com.instabug.library.model.UserStep;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the last 100 user steps, oldest first; a bug report sends them.
 */
public class UserStepsRecorder {

    private static final int MAX_STEPS = 100;
    private static UserStepsRecorder instance;

    private final LinkedList<UserStep> steps = new LinkedList<>();

    public static synchronized UserStepsRecorder getInstance() {
        if (instance == null) {
            instance = new UserStepsRecorder();
        }
        return instance;
    }

    public synchronized void addUserStep(UserStep.Type type, String message) {
        steps.add(new UserStep(type, message, System.currentTimeMillis()));
        // Each add can exceed the limit by one at most, so removing one step keeps the size at
        // 100: the 101st add drops the first step.
        if (steps.size() > MAX_STEPS) {
            steps.removeFirst();
        }
    }

    public synchronized List<UserStep> getUserSteps() {
        // Returns a copy, so callers can iterate without the lock while steps keep arriving.
        return new ArrayList<>(steps);
    }

    public synchronized JSONArray getUserStepsAsJson() {
        JSONArray array = new JSONArray();
        for (UserStep step : steps) {
            try {
                array.put(step.toJsonObject());
            } catch (JSONException e) {
                // a step that cannot be written is left out
            }
        }
        return array;
    }
}
