/*
 * Runs crash bookkeeping on an uncaught exception, then passes it on to whichever default handler
 * was installed when this object was constructed.
 */
package com.instabug.library.crash;

import com.instabug.library.CrashContextHandler;
import com.instabug.library.CrashStateHandler;
import com.instabug.library.Instabug;
import com.instabug.library.internal.video.InternalAutoScreenRecorderHelper;

/**
 * Handle app crashes, then hands the crash on to the previous default handler.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler() {
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        // The recorder is flagged first, then crash context and state are captured; delegation
        // comes last so the previous handler, which may end the process, runs after all
        // bookkeeping.
        if (InternalAutoScreenRecorderHelper.getInstance().isEnabled()) {
            InternalAutoScreenRecorderHelper.getInstance().setCrashOccurred(true);
        }

        CrashContextHandler.getInstance().onCrash(Instabug.getApplicationContext());
        CrashStateHandler.getInstance().onCrash();
        defaultHandler.uncaughtException(thread, throwable);
    }
}
