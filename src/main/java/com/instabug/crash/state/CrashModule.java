/*
 * Sets up crash-module state: init creates the module and then initializes the crash preferences
 * and the callback holder, in that order.
 */
package com.instabug.crash.state;

import android.content.Context;

public final class CrashModule {
    private static CrashModule instance;

    private CrashModule() {
    }

    public static void init(Context context) {
        instance = new CrashModule();

        CrashPreferences.init(context);
        CrashCallbackHolder.init();
    }

    /**
     * Lazily creates an instance when init was never called, but in that case the preferences and
     * callback holder are not initialized.
     */
    public static CrashModule getInstance() {
        if (instance == null) {
            instance = new CrashModule();
        }
        return instance;
    }
}
