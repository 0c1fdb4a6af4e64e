package com.instabug.bug.settings;

import com.instabug.library.extendedbugreport.ExtendedBugReport;

/**
 * Reads derived from the settings.
 */
public class SettingsUtils {

    private static SettingsUtils instance;

    public static synchronized SettingsUtils getInstance() {
        if (instance == null) {
            instance = new SettingsUtils();
        }
        return instance;
    }

    public static ExtendedBugReport.State getExtendedBugReportState() {
        return SettingsManager.getInstance().getExtendedBugReportState();
    }

    /**
     * The report has a second step when the extended report is on or extra fields are set.
     */
    public static boolean hasExtraFields() {
        ExtendedBugReport.State state = getExtendedBugReportState();
        return state == ExtendedBugReport.State.ENABLED_WITH_OPTIONAL_FIELDS
                || state == ExtendedBugReport.State.ENABLED_WITH_REQUIRED_FIELDS
                || !SettingsManager.getInstance().getExtraReportFields().isEmpty();
    }
}
