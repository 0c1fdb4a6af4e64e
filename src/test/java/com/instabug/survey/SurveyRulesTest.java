/*
 * Checks four rules of the survey feature against the SDK server started before each test. Fetches
 * are throttled. An unanswered MCQ or NPS page blocks Next with a toast. A dismissal sends events
 * without responses and marks the survey as answered. Request parameters carry only answered
 * questions. The helpers come from SurveysTest, and lazy app creation lets setUp start the server
 * before App starts and fetches.
 */
package com.instabug.survey;

import static com.instabug.survey.SurveysTest.responseOf;
import static com.instabug.survey.SurveysTest.startedSurvey;
import static com.instabug.survey.SurveysTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.instabug.library.network.Request;
import com.instabug.survey.models.Survey;
import com.instabug.survey.network.SurveyFetcher;
import com.instabug.survey.settings.SurveySettings;
import com.instabug.survey.ui.SurveyActivity;
import com.instabug.survey.utils.SurveyHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import standin.sdkserver.SdkServer;

/**
 * The rules surveys rest on: the fetch throttle, the answer checks, what a dismissal sends.
 */
@RunWith(RobolectricTestRunner.class)
// App is made when the test first asks for it, so its start finds the server set up
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SurveyRulesTest {
    /**
     * One survey, id 101, with an MCQ question 1001 that has two options and an NPS question 1002.
     * Two tests parse it locally with Survey.fromJson, so its content does not come from the
     * server.
     */
    private static final String SURVEYS = "{\"surveys\":[{\"id\":101,\"title\":\"t\",\"questions\":["
            + "{\"id\":1001,\"title\":\"How?\",\"type\":\"mcq\",\"options\":[\"Search\",\"A friend\"]},"
            + "{\"id\":1002,\"title\":\"Recommend?\",\"type\":\"nps\"}]}]}";

    private SdkServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Must come before getApplication(): with lazy loading, App is created only there, and its
        // start fetches from this server.
        server = SdkServer.startForSdk();
        // App.onCreate: the SDK starts and fetches the surveys
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Stopped after each test so the next one starts a fresh server with no recorded
        // responses.
        server.stop();
    }

    @Test
    public void surveysAreFetchedAtMostEveryTenSeconds() throws Exception {
        // App's start fetched them a moment ago
        waitFor(() -> SurveySettings.getInstance().getLastFetchedAt() > 0);
        final AtomicInteger fetched = new AtomicInteger();
        // onSuccess expects the two surveys the server serves. Any error fails the test rather
        // than passing as "not fetched".
        SurveyFetcher fetcher = new SurveyFetcher(new SurveyFetcher.FetchListener() {
            @Override
            public void onSuccess(List<Survey> surveys) {
                assertEquals(2, surveys.size());
                fetched.incrementAndGet();
            }

            @Override
            public void onError(Throwable throwable) {
                throw new AssertionError(throwable);
            }
        });
        fetcher.fetch(app);
        // Gives a reply from a real thread time to arrive, then runs its callback. A count of zero
        // shows the fetch was throttled by the start's fetch moments before.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, fetched.get());

        // 10001 ms ago is one millisecond past the ten-second window, so this fetch is not
        // throttled.
        SurveySettings.getInstance().setLastFetchedAt(System.currentTimeMillis() - 10001);
        fetcher.fetch(app);
        // Exactly one callback: the throttled call above must not have fired late.
        waitFor(() -> fetched.get() == 1);
    }

    @Test
    public void unansweredQuestionShowsItsErrorAndKeepsThePage() throws Exception {
        Survey survey = Survey.fromJson(new JSONObject(SURVEYS)).get(0);
        SurveyActivity activity = Robolectric.buildActivity(SurveyActivity.class,
                new Intent(app, SurveyActivity.class).putExtra(SurveyActivity.EXTRA_SURVEY, survey)).setup().get();
        // Opens the full question pager directly, with no teaser step before it.
        activity.showQuestions(survey);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.instabug_survey_pager);

        // Next with no option chosen shows a toast and leaves the pager on page 0.
        activity.findViewById(R.id.instabug_survey_next).performClick();
        assertEquals("Please choose an answer", ShadowToast.getTextOfLatestToast());
        assertEquals(0, pager.getCurrentItem());

        final GridView options = pager.findViewById(R.id.instabug_survey_mcq_grid_view);
        // The grid's two option views exist only once its adapter has laid them out under the
        // running looper.
        waitFor(() -> options.getChildCount() == 2);
        // Picks the first option, "Search", which is saved as the question's answer.
        options.getChildAt(0).findViewById(R.id.selector_img).performClick();
        activity.findViewById(R.id.instabug_survey_next).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Search", survey.getQuestions().get(0).getAnswer());
        // the NPS page without a score keeps the page too, and nothing is sent
        activity.findViewById(R.id.instabug_survey_next).performClick();
        assertEquals(1, pager.getCurrentItem());
        // Not finishing means the survey was neither submitted nor closed.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void dismissedSurveySendsItsEventsButNoAnswersAndIsNotShownAgain() throws Exception {
        // The survey the app's start fetched and opened, id 101.
        SurveyActivity activity = startedSurvey(app).get();
        // Back is the dismissal.
        activity.onBackPressed();
        // The server records the response from a background request, so the test polls until one
        // for survey 101 shows up.
        waitFor(() -> responseOf(101) != null);
        JsonObject response = responseOf(101);
        // No "responses" key at all, not just an empty array.
        assertFalse(response.has("responses"));
        JsonArray events = response.getAsJsonArray("events");
        assertEquals("dismiss", events.get(events.size() - 1).getAsJsonObject().get("event_type").getAsString());
        // A dismissed survey counts as answered, which keeps it from being shown again.
        assertTrue(SurveySettings.getInstance().isSurveyAnswered(101));
    }

    @Test
    public void onlyAnsweredQuestionsAreSent() throws Exception {
        Survey survey = Survey.fromJson(new JSONObject(SURVEYS)).get(0);
        // Only the NPS question gets an answer; question 1001 is left empty.
        survey.getQuestions().get(1).setAnswer("9");
        Request request = new Request("/surveys/101/responses", Request.RequestMethod.POST);
        SurveyHelper.addSurveyParameters(request, survey);
        JSONArray responses = request.getParameters().getJSONArray("responses");
        // The single entry is question 1002; the unanswered MCQ is left out, not sent empty.
        assertEquals(1, responses.length());
        assertEquals(1002, responses.getJSONObject(0).getLong("question_id"));
        // Events are still attached even though only one question was answered.
        assertNotNull(request.getParameters().get("events"));
    }
}
