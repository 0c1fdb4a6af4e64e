package com.instabug.bug;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.instabug.bug.view.BugReportingActivity;
import com.instabug.bug.view.disclaimer.Disclaimer;
import com.instabug.library.Instabug;
import com.instabug.library.core.eventbus.coreeventbus.BugReportingBridge;
import com.instabug.library.model.UserStep;
import com.instabug.library.tracking.UserStepsRecorder;

import java.util.ArrayList;

/**
 * A field the user fills in on the report (an extra field or an extended report field), and the
 * report screen's entry points.
 */
public class ReportField {

    private final String id;
    private final String name;
    private final String hint;
    private final boolean required;
    private String value;

    public ReportField(String id, String name, String hint, boolean required) {
        this.id = id;
        this.name = name;
        this.hint = hint;
        this.required = required;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHint() {
        return hint;
    }

    public boolean isRequired() {
        return required;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Opens the report screen for the bug held by BugReporting.
     */
    public static Intent getReportIntent(Context context) {
        Intent intent = new Intent(context, BugReportingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * What the report sends besides the user's words; the user steps and the network log can be
     * opened to be read.
     */
    public static ArrayList<Disclaimer> getDisclaimers() {
        ArrayList<Disclaimer> disclaimers = new ArrayList<>();
        disclaimers.add(new Disclaimer("device", Build.MANUFACTURER + " " + Build.MODEL, false));
        disclaimers.add(new Disclaimer("os_version", "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")", false));
        Context context = Instabug.getApplicationContext();
        if (context != null) {
            disclaimers.add(new Disclaimer("locale", String.valueOf(Instabug.getLocale(context)), false));
        }
        StringBuilder steps = new StringBuilder();
        for (UserStep step : UserStepsRecorder.getInstance().getUserSteps()) {
            steps.append(step.getMessage()).append('\n');
        }
        disclaimers.add(new Disclaimer("user_steps", steps.toString(), true));
        disclaimers.add(new Disclaimer("network_log", context == null ? "[]" : BugReportingBridge.getNetworkLogsAsJson(), true));
        return disclaimers;
    }
}
