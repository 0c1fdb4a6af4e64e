/*
 * A survey's full trip. The app's start fetches survey 101 and opens it over a front activity. The
 * test answers the MCQ in the teaser, rotates the device, moves to the NPS page, taps 7 and
 * submits. The server must receive both answers plus "show" and "submit" events. A refetch past
 * the throttle must then open survey 102. The static helpers here are shared with SurveyRulesTest
 * and StartTest.
 */
package com.instabug.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.instabug.survey.models.Survey;
import com.instabug.survey.settings.SurveySettings;
import com.instabug.survey.ui.SurveyActivity;
import com.instabug.survey.ui.custom.NpsView;

import com.obnelio.staller_android.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.function.BooleanSupplier;

import standin.sdkserver.SdkServer;

/**
 * A survey fetched at start, answered and sent, against the SDK server replacement.
 */
@RunWith(RobolectricTestRunner.class)
// App is made when the test first asks for it, so its start finds the server set up
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SurveysTest {
    private SdkServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = SdkServer.startForSdk();
        // App.onCreate: the SDK starts and fetches the surveys
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Runs the main looper in 20 ms steps until the condition holds, failing after
     * AppTestSupport's 15-second deadline.
     */
    static void waitFor(BooleanSupplier condition) {
        AppTestSupport.waitUntil("the survey", condition);
    }

    /**
     * Scans the responses the server has recorded and returns the first whose survey_id matches.
     * Null means none has arrived yet, and callers poll on that.
     */
    static JsonObject responseOf(long surveyId) {
        for (JsonObject response : SdkServer.getSurveyResponses()) {
            if (response.get("survey_id").getAsLong() == surveyId) return response;
        }
        return null;
    }

    static ActivityController<SurveyActivity> startedSurvey(Application app) throws InterruptedException {
        // shown over the app's screen in front
        Robolectric.buildActivity(Activity.class).setup();
        // peek does not consume the intent, so the next line can still take it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Built from the started intent so the activity receives its survey extra.
        return Robolectric.buildActivity(SurveyActivity.class, intent).setup();
    }

    public static void tapScore(NpsView npsView, int score) {
        // Splits the view's width into SCORES equal slots and aims at the centre of the chosen
        // one. Score 0 is half a slot in; score 7 is seven and a half slots in.
        float x = npsView.getWidth() * (score + 0.5f) / NpsView.SCORES;
        // Down and up at the same point, 5 px from the top, make a tap rather than a drag.
        npsView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        npsView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
    }

    @Test
    public void surveyFetchedAnsweredAndSent() throws Exception {
        // App's start fetched the surveys and shows the first
        ActivityController<SurveyActivity> controller = startedSurvey(app);
        SurveyActivity activity = controller.get();
        // The survey arrives serialized in the intent; 101 is the first one the server serves.
        assertEquals(101, ((Survey) activity.getIntent().getSerializableExtra(SurveyActivity.EXTRA_SURVEY)).getId());

        // the teaser: the first (MCQ) question alone; picking an option opens all questions
        final GridView options = activity.findViewById(R.id.instabug_survey_mcq_grid_view);
        // The grid's four option views exist only after its adapter has laid them out.
        waitFor(() -> options.getChildCount() == 4);
        // The second option; its text, "A friend", comes back later as the first response.
        options.getChildAt(1).findViewById(R.id.survey_optional_answer_textview).performClick();
        // Lets the teaser open the full pager before the rotation.
        shadowOf(Looper.getMainLooper()).idle();
        // turning the device keeps the questions open with the answer given
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The rotation recreates the activity, so every view is looked up again on the new
        // instance.
        activity = controller.configurationChange(landscape).get();
        ViewPager pager = activity.findViewById(R.id.instabug_survey_pager);
        assertEquals(View.VISIBLE, pager.getVisibility());

        View next = activity.findViewById(R.id.instabug_survey_next);
        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Next moves from the MCQ page to the NPS page, which is the last, so the button now reads
        // "Submit".
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Submit", ((TextView) next).getText().toString());

        NpsView npsView = pager.findViewById(R.id.instabug_survey_nps_layout);
        tapScore(npsView, 7);
        next.performClick();
        // Submitting closes the screen; sending happens in the background.
        assertTrue(activity.isFinishing());

        waitFor(() -> responseOf(101) != null);
        JsonObject response = responseOf(101);
        JsonArray responses = response.getAsJsonArray("responses");
        assertEquals(2, responses.size());
        // Responses are in question order: the MCQ answer first, then the NPS score as the string
        // "7".
        assertEquals("A friend", responses.get(0).getAsJsonObject().get("value").getAsString());
        assertEquals(1001, responses.get(0).getAsJsonObject().get("question_id").getAsLong());
        assertEquals("7", responses.get(1).getAsJsonObject().get("value").getAsString());
        JsonArray events = response.getAsJsonArray("events");
        assertEquals("show", events.get(0).getAsJsonObject().get("event_type").getAsString());
        assertEquals("submit", events.get(events.size() - 1).getAsJsonObject().get("event_type").getAsString());

        // the next start (past the 10 s throttle) shows the other survey, not this one again
        shadowOf(app).clearNextStartedActivities();
        // 11000 ms ago is one second past the 10-second throttle, so the start fetches again.
        SurveySettings.getInstance().setLastFetchedAt(System.currentTimeMillis() - 11000);
        SurveysManager.start(app);
        SurveyActivity nextSurvey = startedSurvey(app).get();
        assertEquals(102, ((Survey) nextSurvey.getIntent().getSerializableExtra(SurveyActivity.EXTRA_SURVEY)).getId());
        // Not finishing means survey 102 is shown, not closed at once.
        assertFalse(nextSurvey.isFinishing());
    }
}
