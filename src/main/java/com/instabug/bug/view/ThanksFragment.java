/*
 * Shows a simple "thank you" dialog once a report has been sent, and finishes the hosting activity
 * when the dialog goes away. Closing the dialog by any route ends the report screen.
 */
package com.instabug.bug.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.instabug.bug.R;

/**
 * "Thank you" after a sent report; closing it closes the report screen.
 */
public class ThanksFragment extends DialogFragment {

    public static ThanksFragment newInstance() {
        return new ThanksFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The OK button has no listener, so tapping it only dismisses the dialog; onDismiss then
        // does the real work.
        return new AlertDialog.Builder(getActivity(), R.style.InstabugDialogStyle)
                .setTitle(R.string.instabug_str_thank_you)
                .setMessage(R.string.instabug_str_success_note)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The fragment may already be detached from its activity, in which case there is nothing
        // to finish.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
