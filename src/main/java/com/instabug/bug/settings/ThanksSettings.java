package com.instabug.bug.settings;

/**
 * Whether the thanks dialog follows a sent report.
 */
public class ThanksSettings {

    private static ThanksSettings instance;

    private boolean successDialogEnabled = true;

    public static synchronized ThanksSettings getInstance() {
        if (instance == null) {
            instance = new ThanksSettings();
        }
        return instance;
    }

    public boolean shouldShowThanksDialog() {
        return successDialogEnabled;
    }

    public void setSuccessDialogEnabled(boolean successDialogEnabled) {
        this.successDialogEnabled = successDialogEnabled;
    }
}
