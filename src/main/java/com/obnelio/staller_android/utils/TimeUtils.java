package com.obnelio.staller_android.utils;

import android.content.Context;

/**
 * Keeps the time of the app's start (App.onCreate).
 */
public class TimeUtils {

    public static void setAppStartTime(Context context, long time) {
        context.getSharedPreferences("staller_time", Context.MODE_PRIVATE).edit()
                .putLong("app_start_time", time).apply();
    }
}
