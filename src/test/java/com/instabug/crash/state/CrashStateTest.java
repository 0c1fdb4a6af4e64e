package com.instabug.crash.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.instabug.library.CrashContextHandler;
import com.instabug.library.Instabug;
import com.instabug.library.internal.video.InternalAutoScreenRecorderHelper;
import com.instabug.library.invocation.InstabugInvocationEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashStateTest {

    @Test
    public void crashTimeIsKeptAcrossModuleRestarts() {
        Application app = RuntimeEnvironment.getApplication();
        CrashModule.init(app);
        assertEquals(0, CrashPreferences.getInstance().getLastCrashTime());
        CrashPreferences.getInstance().setLastCrashTime(1234L);

        CrashModule.init(app);
        assertEquals(1234L, CrashPreferences.getInstance().getLastCrashTime());
    }

    @Test
    public void anUncaughtCrashIsRecordedWithItsRecordingAndHandedOn() {
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        final AtomicReference<Throwable> handedOn = new AtomicReference<>();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                handedOn.set(throwable);
            }
        });
        InternalAutoScreenRecorderHelper recorder = InternalAutoScreenRecorderHelper.getInstance();
        try {
            Application app = RuntimeEnvironment.getApplication();
            recorder.setEnabled(true);
            new Instabug.Builder(app, "YOUR_INSTABUG_TOKEN").setInvocationEvent(InstabugInvocationEvent.SHAKE).build();
            Robolectric.buildActivity(Activity.class).setup();

            RuntimeException crash = new IllegalStateException("boom");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            assertSame(crash, handedOn.get());
            assertTrue(CrashPreferences.getInstance().getLastCrashTime() > 0);
            assertTrue(new File(app.getFilesDir(), CrashContextHandler.CRASH_CONTEXT_FILE).exists());
            // the crash keeps the auto recording
            recorder.clear();
            assertNotNull(recorder.getAutoScreenRecordingFileUri());
        } finally {
            recorder.setEnabled(false);
            recorder.setCrashOccurred(false);
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }
}
