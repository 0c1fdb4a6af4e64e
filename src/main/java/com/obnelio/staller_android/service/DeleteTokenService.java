package com.obnelio.staller_android.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;

/**
 * Started at logout (ProfileFragment): deletes the device's push token off the main thread, so no
 * more pushes reach the logged-out user.
 */
public class DeleteTokenService extends IntentService {

    private static final String TAG = DeleteTokenService.class.getSimpleName();

    public DeleteTokenService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            FirebaseInstanceId.getInstance().deleteInstanceId();
            Log.d(TAG, "FCM deleteInstanceId deleted");
        } catch (IOException e) {
            Log.e(TAG, "FCM deleteInstanceId token ", e);
        }
    }
}
