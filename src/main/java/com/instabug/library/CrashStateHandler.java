/*
 * On a crash, stores the crash time through CrashPreferences and then runs the callback held by
 * CrashCallbackHolder. Either step is skipped when its holder or callback is null. A callback that
 * throws a RuntimeException is logged instead of propagating.
 */
package com.instabug.library;

import com.instabug.crash.state.CrashCallbackHolder;
import com.instabug.crash.state.CrashPreferences;
import com.instabug.library.util.InstabugSDKLogger;

/**
 * Records that the app crashed: the crash time goes to CrashPreferences, and the crash callback
 * the app left in CrashCallbackHolder runs.
 */
public class CrashStateHandler {

    private static final String TAG = CrashStateHandler.class.getSimpleName();
    private static CrashStateHandler instance;

    public static synchronized CrashStateHandler getInstance() {
        if (instance == null) {
            instance = new CrashStateHandler();
        }
        return instance;
    }

    public void onCrash() {
        CrashPreferences preferences = CrashPreferences.getInstance();
        // The time is recorded before the callback runs, so it is stored even if the callback
        // fails.
        if (preferences != null) {
            preferences.setLastCrashTime(System.currentTimeMillis());
        }
        CrashCallbackHolder holder = CrashCallbackHolder.getInstance();
        if (holder != null && holder.getCallback() != null) {
            try {
                holder.getCallback().run();
            } catch (RuntimeException e) {
                InstabugSDKLogger.e(TAG, "Crash callback failed", e);
            }
        }
    }
}
