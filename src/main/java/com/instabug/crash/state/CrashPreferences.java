/*
 * Stores the time of the last crash in a private SharedPreferences file, behind a single instance
 * created by init.
 */
package com.instabug.crash.state;

import android.content.Context;
import android.content.SharedPreferences;

public final class CrashPreferences {
    private static CrashPreferences instance;

    private SharedPreferences preferences;

    private CrashPreferences(Context context) {
        preferences = context.getSharedPreferences("instabug_crash", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new CrashPreferences(context);
    }

    /**
     * Returns null until init has been called with a Context.
     */
    public static CrashPreferences getInstance() {
        return instance;
    }

    /**
     * Written with apply, so the write to disk happens asynchronously.
     */
    public void setLastCrashTime(long time) {
        preferences.edit().putLong("last_crash_time", time).apply();
    }

    /**
     * Yields 0 when no crash time has been stored yet.
     */
    public long getLastCrashTime() {
        return preferences.getLong("last_crash_time", 0);
    }
}
