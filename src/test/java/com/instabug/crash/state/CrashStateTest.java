/*
 * Checks the crash module's kept crash time and its uncaught-exception path. beforeAppStart runs
 * once, before any test, and installs a default handler that records what it receives, then
 * enables auto screen recording. restore undoes both after the class finishes. After each test,
 * dropTheRecording resets the crash flag and deletes any recording, so no test inherits another's
 * crash state.
 */
package com.instabug.crash.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.instabug.library.CrashContextHandler;
import com.instabug.library.internal.video.InternalAutoScreenRecorderHelper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class CrashStateTest {
    /**
     * Filled by the recording handler with the throwable it received, so the crash test can
     * compare identity.
     */
    private static final AtomicReference<Throwable> handedOn = new AtomicReference<>();
    /**
     * Saved so restore can reinstall the handler that was in place before the class ran.
     */
    private static Thread.UncaughtExceptionHandler original;

    /** Before App's start: the handler it must hand crashes on to, and the auto recording on. */
    @BeforeClass
    public static void beforeAppStart() {
        original = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                handedOn.set(throwable);
            }
        });
        InternalAutoScreenRecorderHelper.getInstance().setEnabled(true);
    }

    @After
    public void dropTheRecording() {
        InternalAutoScreenRecorderHelper.getInstance().setCrashOccurred(false);
        InternalAutoScreenRecorderHelper.getInstance().delete();
    }

    @AfterClass
    public static void restore() {
        InternalAutoScreenRecorderHelper.getInstance().setEnabled(false);
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    @Test
    public void crashTimeIsKeptAcrossModuleRestarts() {
        // App's start initialised the module
        assertEquals(0, CrashPreferences.getInstance().getLastCrashTime());
        // The stored value of 1234 must survive a second init, so restarting the module does not
        // reset the last crash time.
        CrashPreferences.getInstance().setLastCrashTime(1234L);

        CrashModule.init(RuntimeEnvironment.getApplication());
        assertEquals(1234L, CrashPreferences.getInstance().getLastCrashTime());
    }

    @Test
    public void anUncaughtCrashIsRecordedWithItsRecordingAndHandedOn() {
        Application app = RuntimeEnvironment.getApplication();
        // An activity is brought up so the crash happens with a screen open.
        Robolectric.buildActivity(Activity.class).setup();

        RuntimeException crash = new IllegalStateException("boom");
        // Invoking the current default handler directly simulates an uncaught crash without ending
        // the test thread.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        // The very same throwable must reach the recording handler, so the crash is passed on
        // after being recorded rather than swallowed.
        assertSame(crash, handedOn.get());
        assertTrue(CrashPreferences.getInstance().getLastCrashTime() > 0);
        assertTrue(new File(app.getFilesDir(), CrashContextHandler.CRASH_CONTEXT_FILE).exists());
        // the crash keeps the auto recording
        InternalAutoScreenRecorderHelper recorder = InternalAutoScreenRecorderHelper.getInstance();
        // The recording's URI is read after clear, to show the recording made at crash time
        // outlasts clearing.
        recorder.clear();
        assertNotNull(recorder.getAutoScreenRecordingFileUri());
    }
}
