package com.obnelio.staller_android.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * The app's folder on the shared storage, where invoices are saved; made at start (App.onCreate).
 */
public class AppFile {

    private static final String TAG = AppFile.class.getSimpleName();

    public static final String GET_MAIN_FOLDER_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "Staller";

    public AppFile() {
        File folder = new File(GET_MAIN_FOLDER_PATH);
        if (!folder.exists() && !folder.mkdirs()) {
            Log.d(TAG, "folder not made: " + GET_MAIN_FOLDER_PATH);
        }
    }
}
