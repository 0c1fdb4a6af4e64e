/*
 * Shows an alert dialog with a title, a message and two buttons, all given as string resources,
 * styled with the library dialog theme. Both button texts are recoloured to the library's primary
 * color. The caller's listeners are passed straight to the builder, and the dialog closes by
 * itself when either button is pressed. The context must be able to show a dialog.
 */
package com.instabug.bug.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

import com.instabug.bug.R;
import com.instabug.library.Instabug;

public class InstabugAlertDialog {

    public static final void showAlertDialog(@NonNull Context context,
                                             @StringRes int title,
                                             @StringRes int message,
                                             @StringRes int positiveBtnTitle,
                                             @StringRes int negativeBtnTitle,
                                             DialogInterface.OnClickListener positiveBtnAction,
                                             DialogInterface.OnClickListener negativeBtnAction) {
        // Uses the library's own dialog style instead of the context's theme.
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.InstabugDialogStyle)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveBtnTitle, positiveBtnAction)
                .setNegativeButton(negativeBtnTitle, negativeBtnAction)
                .create();

        // The buttons can only be fetched once the dialog is shown, so they are recoloured in the
        // show listener.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                //fit alert view to instabug theme
                Button btn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                btn.setTextColor(Instabug.getPrimaryColor());
                btn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                btn.setTextColor(Instabug.getPrimaryColor());
            }
        });
        // The listener above must be set before show, or the first showing would miss the color
        // change.
        dialog.show();
    }

}
