/*
 * Checks storage permissions for one activity and asks for the write permission. The answer to
 * that request arrives in the activity's onRequestPermissionsResult under
 * EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE.
 */
package com.obnelio.staller_android.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Checks and asks for the storage permissions (runtime permissions from Android 6).
 */
public class MarshMallowPermission {

    /**
     * Callers match this value in onRequestPermissionsResult to tell this request apart from
     * others the activity makes.
     */
    public static final int EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 1;

    private final Activity activity;

    public MarshMallowPermission(Activity activity) {
        this.activity = activity;
    }

    public boolean checkPermissionForReadExternalStorage() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public boolean checkPermissionForExternalStorage() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Only the write permission is requested; the read check above has no matching request in this
     * class.
     */
    public void requestPermissionForExternalStorage() {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
    }
}
