package com.instabug.library;

/**
 * Told when the SDK's report screen closes, and whether a report was sent.
 */
public interface OnSdkDismissedCallback {

    enum DismissType {
        SUBMIT, CANCEL
    }

    void onSdkDismissed(DismissType dismissType);
}
