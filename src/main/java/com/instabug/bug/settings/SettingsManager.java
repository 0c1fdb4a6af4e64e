package com.instabug.bug.settings;

import com.instabug.bug.ReportField;
import com.instabug.library.OnSdkDismissedCallback;
import com.instabug.library.bugreporting.model.ReportCategory;
import com.instabug.library.extendedbugreport.ExtendedBugReport;
import com.instabug.library.model.BugCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * The bug reporting settings, as set through InstabugBugReporting, for this run of the app.
 */
public class SettingsManager {

    private static SettingsManager instance;

    private final List<ReportField> extraReportFields = new ArrayList<>();
    private ExtendedBugReport.State extendedBugReportState = ExtendedBugReport.State.DISABLED;
    private boolean emailFieldRequired = true;
    private boolean emailFieldVisible = true;
    private boolean commentFieldRequired;
    private boolean screenshotEnabled = true;
    private boolean extraScreenshotEnabled = true;
    private boolean galleryImageEnabled = true;
    private boolean screenRecordingEnabled = true;
    private List<BugCategory> bugCategories = new ArrayList<>();
    private List<ReportCategory> reportCategories = new ArrayList<>();
    private Runnable preSendingRunnable;
    private OnSdkDismissedCallback onSdkDismissedCallback;

    public static synchronized SettingsManager getInstance() {
        if (instance == null) {
            instance = new SettingsManager();
        }
        return instance;
    }

    public List<ReportField> getExtraReportFields() {
        return extraReportFields;
    }

    public void addExtraReportField(ReportField field) {
        extraReportFields.add(field);
    }

    public void clearExtraReportFields() {
        extraReportFields.clear();
    }

    public ExtendedBugReport.State getExtendedBugReportState() {
        return extendedBugReportState;
    }

    public void setExtendedBugReportState(ExtendedBugReport.State state) {
        this.extendedBugReportState = state == null ? ExtendedBugReport.State.DISABLED : state;
    }

    public boolean isEmailFieldRequired() {
        return emailFieldRequired;
    }

    public void setEmailFieldRequired(boolean emailFieldRequired) {
        this.emailFieldRequired = emailFieldRequired;
    }

    public boolean isEmailFieldVisible() {
        return emailFieldVisible;
    }

    public void setEmailFieldVisible(boolean emailFieldVisible) {
        this.emailFieldVisible = emailFieldVisible;
    }

    public boolean isCommentFieldRequired() {
        return commentFieldRequired;
    }

    public void setCommentFieldRequired(boolean commentFieldRequired) {
        this.commentFieldRequired = commentFieldRequired;
    }

    public void setAttachmentTypesEnabled(boolean screenshot, boolean extraScreenshot, boolean galleryImage, boolean screenRecording) {
        this.screenshotEnabled = screenshot;
        this.extraScreenshotEnabled = extraScreenshot;
        this.galleryImageEnabled = galleryImage;
        this.screenRecordingEnabled = screenRecording;
    }

    public boolean isScreenshotEnabled() {
        return screenshotEnabled;
    }

    public boolean isExtraScreenshotEnabled() {
        return extraScreenshotEnabled;
    }

    public boolean isGalleryImageEnabled() {
        return galleryImageEnabled;
    }

    public boolean isScreenRecordingEnabled() {
        return screenRecordingEnabled;
    }

    public void setBugCategories(List<BugCategory> bugCategories) {
        this.bugCategories = bugCategories == null ? new ArrayList<BugCategory>() : bugCategories;
    }

    public void setReportCategories(List<ReportCategory> reportCategories) {
        this.reportCategories = reportCategories == null ? new ArrayList<ReportCategory>() : reportCategories;
    }

    /**
     * The labels the user picks a category from: the report categories, else the older bug
     * categories; empty when none were set.
     */
    public List<String> getCategoryLabels() {
        List<String> labels = new ArrayList<>();
        if (!reportCategories.isEmpty()) {
            for (ReportCategory category : reportCategories) {
                labels.add(category.getLabel());
            }
        } else {
            for (BugCategory category : bugCategories) {
                labels.add(category.getLabel());
            }
        }
        return labels;
    }

    public Runnable getPreSendingRunnable() {
        return preSendingRunnable;
    }

    public void setPreSendingRunnable(Runnable preSendingRunnable) {
        this.preSendingRunnable = preSendingRunnable;
    }

    public OnSdkDismissedCallback getOnSdkDismissedCallback() {
        return onSdkDismissedCallback;
    }

    public void setOnSdkDismissedCallback(OnSdkDismissedCallback onSdkDismissedCallback) {
        this.onSdkDismissedCallback = onSdkDismissedCallback;
    }
}
