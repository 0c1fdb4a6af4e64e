/*
 * Collects crash context into one JSON object: the time, the class of the tracked activity, the
 * recorded user steps and, when auto screen recording is on, the recording's URI. It writes this
 * to CRASH_CONTEXT_FILE in the app's files directory. One lazily made instance is shared, and JSON
 * or IO failures are logged rather than thrown.
 */
package com.instabug.library;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.instabug.library.internal.video.InternalAutoScreenRecorderHelper;
import com.instabug.library.tracking.InstabugInternalTrackingDelegate;
import com.instabug.library.tracking.UserStepsRecorder;
import com.instabug.library.util.InstabugSDKLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes what led to a crash (the screen, the user steps, the kept auto recording) to
 * "instabug_crash_context.json" in the app's files, so it outlives the crashing process.
 */
public class CrashContextHandler {

    private static final String TAG = CrashContextHandler.class.getSimpleName();
    public static final String CRASH_CONTEXT_FILE = "instabug_crash_context.json";
    private static CrashContextHandler instance;

    /**
     * Synchronized, so threads calling at the same moment share one instance.
     */
    public static synchronized CrashContextHandler getInstance() {
        if (instance == null) {
            instance = new CrashContextHandler();
        }
        return instance;
    }

    public void onCrash(Context context) {
        // Without a context there is no files directory, so nothing is written.
        if (context == null) {
            return;
        }
        try {
            JSONObject crashContext = new JSONObject();
            crashContext.put("time", System.currentTimeMillis());
            Activity activity = InstabugInternalTrackingDelegate.getInstance().getTargetActivity();
            // JSONObject.NULL keeps the key present when no activity is tracked. Putting a plain
            // null would remove the key instead.
            crashContext.put("activity", activity == null ? JSONObject.NULL : activity.getClass().getName());
            crashContext.put("user_steps", UserStepsRecorder.getInstance().getUserStepsAsJson());
            // The recording key is left out when recording is off. It is set to JSON null when
            // recording is on but no file URI is known.
            if (InternalAutoScreenRecorderHelper.getInstance().isEnabled()) {
                Uri recording = InternalAutoScreenRecorderHelper.getInstance().getAutoScreenRecordingFileUri();
                crashContext.put("auto_screen_recording", recording == null ? JSONObject.NULL : recording.toString());
            }
            // Opened without append, so each crash overwrites the previous context instead of
            // adding to it.
            FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), CRASH_CONTEXT_FILE));
            try {
                out.write(crashContext.toString().getBytes("UTF-8"));
            } finally {
                // Closed in finally so the file handle is released even when the write fails; that
                // IOException then reaches the catch below.
                out.close();
            }
        } catch (JSONException | IOException e) {
            InstabugSDKLogger.e(TAG, "Crash context not saved", e);
        }
    }
}
