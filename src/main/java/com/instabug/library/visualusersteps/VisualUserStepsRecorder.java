package com.instabug.library.visualusersteps;

import com.instabug.library.model.UserStep;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The repro steps: the user's actions grouped by the screen they were made on, in order.
 */
public class VisualUserStepsRecorder {

    private static final int MAX_STEPS = 100;
    private static VisualUserStepsRecorder instance;

    private final LinkedHashMap<String, List<String>> stepsByScreen = new LinkedHashMap<>();
    private int count;

    public static synchronized VisualUserStepsRecorder getInstance() {
        if (instance == null) {
            instance = new VisualUserStepsRecorder();
        }
        return instance;
    }

    /**
     * The screen is the activity's simple name; the view is the label of what was touched.
     */
    public synchronized void addVisualUserStep(UserStep.Type type, String screenName, String viewName) {
        if (count >= MAX_STEPS) {
            return;
        }
        List<String> steps = stepsByScreen.get(screenName);
        if (steps == null) {
            steps = new ArrayList<>();
            stepsByScreen.put(screenName, steps);
        }
        steps.add(type.name() + " " + viewName);
        count++;
    }

    public synchronized Map<String, List<String>> getSteps() {
        LinkedHashMap<String, List<String>> copy = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> entry : stepsByScreen.entrySet()) {
            copy.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        return copy;
    }
}
