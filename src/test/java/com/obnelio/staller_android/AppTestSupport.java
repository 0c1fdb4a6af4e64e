package com.obnelio.staller_android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import standin.server.AppServer;

/**
 * Shared by the job tests: the server replacement on this machine, and waiting for the main looper.
 */
public final class AppTestSupport {

    private static final long DEADLINE_MS = 15000;

    private AppTestSupport() {
    }

    /** Starts a fresh server replacement on a free port and points the app at it. */
    public static AppServer startServer() throws IOException {
        return AppServer.startForApp();
    }

    /** Runs the main looper until the condition holds; Volley replies arrive from real threads. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + DEADLINE_MS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                fail("interrupted waiting for " + what);
            }
        }
    }

    /** Waits for the next activity the app starts and returns its intent. */
    public static Intent waitForStartedActivity() {
        final Intent[] started = new Intent[1];
        waitUntil("an activity to start", () ->
                (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }
}
