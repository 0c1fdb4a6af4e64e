package com.instabug.crash.state;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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
}
