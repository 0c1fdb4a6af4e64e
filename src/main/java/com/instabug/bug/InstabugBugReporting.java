package com.instabug.bug;

import com.instabug.bug.settings.SettingsManager;
import com.instabug.bug.settings.ThanksSettings;
import com.instabug.library.OnSdkDismissedCallback;
import com.instabug.library.bugreporting.model.ReportCategory;
import com.instabug.library.extendedbugreport.ExtendedBugReport;
import com.instabug.library.model.BugCategory;

import java.util.List;

/**
 * The bug reporting settings the core sets through BugReportingBridge (by reflection); they are
 * kept in SettingsManager and ThanksSettings, which the report screens read.
 */
public class InstabugBugReporting {

    public static void setPreSendingRunnable(Runnable runnable) {
        SettingsManager.getInstance().setPreSendingRunnable(runnable);
    }

    public static Runnable getPreReportRunnable() {
        return SettingsManager.getInstance().getPreSendingRunnable();
    }

    public static void setLegacyOnSdkDismissedCallback(OnSdkDismissedCallback callback) {
        SettingsManager.getInstance().setOnSdkDismissedCallback(callback);
    }

    public static void setEmailFieldRequired(boolean required) {
        SettingsManager.getInstance().setEmailFieldRequired(required);
    }

    public static void setCommentFieldRequired(boolean required) {
        SettingsManager.getInstance().setCommentFieldRequired(required);
    }

    public static void setEmailFieldVisibility(boolean visible) {
        SettingsManager.getInstance().setEmailFieldVisible(visible);
    }

    public static void setSuccessDialogEnabled(boolean enabled) {
        ThanksSettings.getInstance().setSuccessDialogEnabled(enabled);
    }

    public static void setAttachmentTypesEnabled(boolean screenshot, boolean extraScreenshot,
                                                 boolean galleryImage, boolean screenRecording) {
        SettingsManager.getInstance().setAttachmentTypesEnabled(screenshot, extraScreenshot, galleryImage, screenRecording);
    }

    public static void setLegacyBugCategories(List<BugCategory> categories) {
        SettingsManager.getInstance().setBugCategories(categories);
    }

    public static void setLegacyReportCategories(List<ReportCategory> categories) {
        SettingsManager.getInstance().setReportCategories(categories);
    }

    /**
     * The key names the field and is its hint.
     */
    public static void addExtraReportField(CharSequence key, boolean required) {
        String name = String.valueOf(key);
        SettingsManager.getInstance().addExtraReportField(new ReportField(name, name, name, required));
    }

    public static void clearExtraReportFields() {
        SettingsManager.getInstance().clearExtraReportFields();
    }

    public static void setExtendedBugReportState(ExtendedBugReport.State state) {
        SettingsManager.getInstance().setExtendedBugReportState(state);
    }
}
