/*
 * Runs the app's cold start as a device would. The servers start in @BeforeClass, before
 * Robolectric creates App. The launcher intent then comes from the package manager, and follow
 * builds each activity the app starts until none starts for five seconds. Activities that
 * finished, or that a CLEAR_TASK start cleared, are destroyed. The test checks that Home is
 * reached with its dashboard fragment and that cancel reasons were cached. It then answers the
 * survey opened over Home and checks the answers the SDK server received.
 */
package com.obnelio.staller_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.instabug.survey.SurveysTest;
import com.instabug.survey.ui.SurveyActivity;
import com.instabug.survey.ui.custom.NpsView;
import com.obnelio.staller_android.database.DBHelper;
import com.obnelio.staller_android.views.activity.HomeActivity;
import com.obnelio.staller_android.views.fragment.DashboardFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.sdkserver.SdkServer;
import standin.server.AppServer;

/**
 * The start, as a phone runs it (README's start command): the server replacements, then App, then
 * the launcher activity and each activity it starts, built from its intent. Prints the screen it
 * lands on and writes its screenshot to target/start-screen.png, then answers the survey shown over
 * it and prints the answer the SDK server took.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    /** How long no new activity may start before the screen counts as reached. */
    private static final long QUIET_MS = 5000;

    /**
     * Static, because they are started once for the class and must be up before any test's App
     * exists.
     */
    private static AppServer server;
    private static SdkServer sdkServer;

    // Before Robolectric creates App, so the app and the SDK start against the server replacements.
    @BeforeClass
    public static void startServers() throws IOException {
        // The app server starts first, and startServer points the app at it.
        server = AppTestSupport.startServer();
        sdkServer = SdkServer.startForSdk();
    }

    @AfterClass
    public static void stopServers() {
        // Clears the SDK API URL property, so a later test class in the same JVM does not read a
        // stopped server's address.
        sdkServer.stop();
        System.clearProperty("instabug.api.url");
        server.stop();
    }

    @Test
    public void startCachesReasonsAndOpensHome() throws IOException {
        // App is created here, after both servers are already up.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // getLaunchIntentForPackage returns null when no activity declares the launcher category.
        assertNotNull("no launcher activity", launch);

        List<String> started = new ArrayList<>();
        List<Activity> task = follow(launch, started);
        // Index 0 is the oldest activity still alive after follow pruned finished and cleared
        // ones, which is the screen the start lands on.
        Activity screen = task.get(0);
        View decor = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getName());
        System.out.println("Texts: " + visibleTexts(decor, new ArrayList<String>()));
        File png = new File("target/start-screen.png");
        writeScreenshot(decor, png);
        System.out.println("Screenshot: " + png.getAbsolutePath());

        assertEquals(HomeActivity.class, screen.getClass());
        assertTrue(screen.findViewById(R.id.tab_home_iv_active).isShown());
        assertNotNull(((HomeActivity) screen).getSupportFragmentManager()
                .findFragmentByTag(DashboardFragment.TAG));
        // The start must have stored the cancel reasons in the local database.
        assertFalse(new DBHelper().getCanelReasonsList().isEmpty());

        // the survey fetched at the start is opened once, over Home; it is answered and sent
        assertEquals(1, Collections.frequency(started, SurveyActivity.class.getName()));
        // Exactly Home and the survey are left; an earlier screen still alive would make three.
        assertEquals(2, task.size());
        SurveyActivity survey = (SurveyActivity) task.get(1);
        System.out.println("Survey over it: " + visibleTexts(survey.getWindow().getDecorView(), new ArrayList<String>()));
        GridView options = survey.findViewById(com.instabug.survey.R.id.instabug_survey_mcq_grid_view);
        // The first option, "Search", which is checked below as the first sent value.
        options.getChildAt(0).findViewById(com.instabug.survey.R.id.survey_optional_answer_textview).performClick();
        // Lets the teaser open the full pager before Next is used.
        shadowOf(Looper.getMainLooper()).idle();
        View next = survey.findViewById(com.instabug.survey.R.id.instabug_survey_next);
        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Score 9 goes through the shared tapScore.
        SurveysTest.tapScore((NpsView) survey.findViewById(com.instabug.survey.R.id.instabug_survey_nps_layout), 9);
        next.performClick();
        AppTestSupport.waitUntil("the survey answer", () -> !SdkServer.getSurveyResponses().isEmpty());
        // The server belongs to this class and only this test sends, so the first recorded
        // response is this survey's.
        JsonObject answer = SdkServer.getSurveyResponses().get(0);
        System.out.println("Survey answer sent: " + answer.get("responses"));
        assertEquals("Search", answer.getAsJsonArray("responses").get(0).getAsJsonObject().get("value").getAsString());
        assertEquals("9", answer.getAsJsonArray("responses").get(1).getAsJsonObject().get("value").getAsString());
    }

    /**
     * Builds the launched activity, then each one it starts (their names added to startedNames), until
     * none starts for a while; an activity that finished, or whose task a new one clears, is destroyed.
     */
    private static List<Activity> follow(Intent intent, List<String> startedNames) {
        // Controllers kept in start order; the list is the task, and pruning removes from it.
        List<ActivityController<? extends Activity>> task = new ArrayList<>();
        while (intent != null) {
            System.out.println("Started: " + intent.getComponent().getClassName());
            startedNames.add(intent.getComponent().getClassName());
            // setup() takes the activity through create, start and resume, as a launched activity
            // would.
            ActivityController<? extends Activity> started = Robolectric.buildActivity(activityClass(intent), intent).setup();
            boolean clearTask = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
            // The loop walks a copy because it removes from task as it goes; removing while
            // iterating task itself would throw ConcurrentModificationException.
            for (ActivityController<? extends Activity> earlier : new ArrayList<>(task)) {
                // Example: a launcher screen that finishes after starting Home is destroyed once
                // Home is built, leaving [Home]. A survey started next gives [Home, Survey].
                if (clearTask || earlier.get().isFinishing()) {
                    // pause, stop, destroy: the lifecycle order a resumed activity must leave in.
                    earlier.pause().stop().destroy();
                    task.remove(earlier);
                }
            }
            // The new activity is added only after pruning, so it is never pruned in its own step.
            task.add(started);
            intent = nextStartedActivity();
        }
        List<Activity> activities = new ArrayList<>();
        for (ActivityController<? extends Activity> controller : task) {
            activities.add(controller.get());
        }
        return activities;
    }

    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // asSubclass throws ClassCastException for a class that is not an activity. A missing
            // class becomes an AssertionError, which fails the test.
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper in step with the clock; null when nothing starts for QUIET_MS. */
    private static Intent nextStartedActivity() {
        // The deadline is reset on each call, so follow stops only after five seconds with no new
        // start since the last one.
        long end = System.currentTimeMillis() + QUIET_MS;
        while (System.currentTimeMillis() < end) {
            // Each 20 ms of looper time is matched by a 20 ms real sleep below, so posted delays
            // keep pace with replies from real threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // The interrupt flag is restored and null is returned, which ends follow as if the
                // start had gone quiet.
                return null;
            }
        }
        return null;
    }

    private static List<String> visibleTexts(View view, List<String> texts) {
        // A hidden view's whole subtree is skipped, not just its own text.
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // Depth-first, parent before children, so texts come out in child order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                visibleTexts(group.getChildAt(i), texts);
            }
        }
        return texts;
    }

    private static void writeScreenshot(View decor, File png) throws IOException {
        // createBitmap throws IllegalArgumentException when the decor has zero width or height,
        // that is, when it was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing real pixels relies on the class's native graphics mode.
        decor.draw(new Canvas(bitmap));
        // For "target/start-screen.png" the parent is "target"; the result of mkdirs is ignored,
        // so an existing folder is fine.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect. try-with-resources closes the
            // file even when compress fails.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
