/*
 * Keeps one Runnable for crash handling in a process-wide holder that is created by init and read
 * or replaced through the shared instance.
 */
package com.instabug.crash.state;

public final class CrashCallbackHolder {

    private static CrashCallbackHolder instance;

    private Runnable callback;

    /**
     * Replaces any earlier holder, so a callback set before a second init is dropped.
     */
    public static void init() {
        instance = new CrashCallbackHolder();
    }

    /**
     * Returns null until init has run.
     */
    public static CrashCallbackHolder getInstance() {
        return instance;
    }

    public Runnable getCallback() {
        return callback;
    }

    public void setCallback(Runnable callback) {
        this.callback = callback;
    }
}
