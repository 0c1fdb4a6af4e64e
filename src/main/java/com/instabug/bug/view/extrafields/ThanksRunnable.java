/*
 * Runs after a bug report is sent and either shows the thanks dialog or finishes the activity,
 * depending on ThanksSettings.
 */
package com.instabug.bug.view.extrafields;

import com.instabug.bug.settings.SettingsUtils;
import com.instabug.bug.settings.ThanksSettings;
import com.instabug.bug.view.ThanksFragment;

final class ThanksRunnable implements Runnable {

    private ExtraFieldsFragment fragment;

    ThanksRunnable(ExtraFieldsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        SettingsUtils.getInstance();
        // The dialog replaces finishing here, so the return skips finishActivity when the dialog
        // is shown.
        if (ThanksSettings.getInstance().shouldShowThanksDialog()) {
            ThanksFragment.newInstance().show(fragment.getFragmentManager(), "Instabug-Thanks-Fragment");
            return;
        }
        fragment.finishActivity();
    }

}
