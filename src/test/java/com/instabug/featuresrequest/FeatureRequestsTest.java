/*
 * Tests the feature requests screen against a local SdkServer: listing and voting, opening a
 * request's details and submitting a new one, and queueing a request made offline. Its static
 * helpers are shared with FeatureRequestRulesTest. openList idles the main looper and waits for
 * loaded, laid-out rows. runService runs a service Intent the app started, because Robolectric
 * records started services without running them. Results on the server are checked only after
 * waiting, since uploads finish after the calls that start them.
 */
package com.instabug.featuresrequest;

import com.obnelio.staller_android.AppTestSupport;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.instabug.featuresrequest.cache.NewFeatureRequestsCacheManager;
import com.instabug.featuresrequest.network.service.AddNewFeatureUploaderService;
import com.instabug.featuresrequest.network.service.FeaturesRequestVoteService;
import com.instabug.featuresrequest.ui.FeaturesRequestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.sdkserver.SdkServer;

/**
 * The feature requests screen against the SDK server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class FeatureRequestsTest {
    private SdkServer server;
    private Application app;
    /**
     * Captured on the first setOnline call, before it can be nulled, so going back online restores
     * the original network info.
     */
    private NetworkInfo network;

    @Before
    public void setUp() throws Exception {
        server = SdkServer.startForSdk();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void waitFor(BooleanSupplier condition) {
        AppTestSupport.waitUntil("the feature requests", condition);
    }

    /**
     * Idles first so posted load work starts, then waits until the adapter has items and the list
     * has laid-out children, since callers read rows through getChildAt.
     */
    static ListView openList(ActivityController<FeaturesRequestActivity> controller) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        final ListView list = controller.get().findViewById(R.id.ib_fr_list);
        waitFor(() -> list.getAdapter().getCount() > 0 && list.getChildCount() > 0);
        return list;
    }

    static void runService(Intent intent, BooleanSupplier done) throws Exception {
        // The service class comes from the Intent's component name, so a vote service and an
        // upload service are run the same way.
        Class<? extends android.app.Service> service = Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Service.class);
        // The service is created and given one start command, flags 0 and start id 1, then the
        // caller's condition is awaited because the work completes later.
        Robolectric.buildService(service, intent).create().startCommand(0, 1);
        waitFor(done);
    }

    private void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (network == null) network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(online ? network : null);
    }

    @Test
    public void pageOfRequestsListedAndVoted() throws Exception {
        ActivityController<FeaturesRequestActivity> controller = Robolectric.buildActivity(FeaturesRequestActivity.class).setup();
        ListView list = openList(controller);

        View row = list.getChildAt(0);
        assertEquals("Dark mode", ((TextView) row.findViewById(R.id.instabug_txt_feature_request_title)).getText().toString());
        // The first row is the server's first request: 42 votes, status Planned.
        assertEquals("42", ((TextView) row.findViewById(R.id.instabug_txt_feature_request_vote_count)).getText().toString());
        assertEquals("Planned", ((TextView) row.findViewById(R.id.instabug_txt_feature_request_status)).getText().toString());

        // A vote updates the shown count at once, before any upload, and records a
        // FeaturesRequestVoteService start.
        row.findViewById(R.id.ib_btn_fr_vote).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("43", ((TextView) list.getChildAt(0).findViewById(R.id.instabug_txt_feature_request_vote_count)).getText().toString());

        Intent voteWork = shadowOf(app).getNextStartedService();
        assertEquals(FeaturesRequestVoteService.class.getName(), voteWork.getComponent().getClassName());
        // The vote reaches the server only when that service runs: likes_count becomes 43 and
        // liked becomes true.
        runService(voteWork, () -> server.getFeatureRequest(1).get("likes_count").getAsInt() == 43);
        assertTrue(server.getFeatureRequest(1).get("liked").getAsBoolean());
    }

    @Test
    public void requestSubmittedAndTimelineFetched() throws Exception {
        ActivityController<FeaturesRequestActivity> controller = Robolectric.buildActivity(FeaturesRequestActivity.class).setup();
        ListView list = openList(controller);

        // Clicking a row opens its details, which fetch the timeline; two comment entries are
        // expected.
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final ListView comments = controller.get().findViewById(R.id.ib_fr_details_comments);
        waitFor(() -> comments.getAdapter().getCount() == 2);
        assertEquals("Anna: Yes please!", comments.getAdapter().getItem(0));
        assertEquals("Planned", ((TextView) controller.get().findViewById(R.id.ib_fr_details_status)).getText().toString());
        // a long description shows a preview; its label shows the whole text
        TextView description = controller.get().findViewById(R.id.ib_fr_details_description);
        assertTrue(description.getText().toString().endsWith("... more"));
        Spanned preview = (Spanned) description.getText();
        // Clicking the preview's span swaps in the full text, whose trailing label then reads
        // less.
        preview.getSpans(0, preview.length(), ClickableSpan.class)[0].onClick(description);
        assertTrue(description.getText().toString().endsWith("a darker map would help too. less"));

        // Back returns to the list, and the Menu.FIRST item opens the add form.
        controller.get().onBackPressed();
        shadowOf(controller.get()).clickMenuItem(Menu.FIRST);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) controller.get().findViewById(R.id.ib_fr_add_title)).setText("Night mode for the map");
        ((EditText) controller.get().findViewById(R.id.ib_fr_add_description)).setText("Darker tiles");
        // Submitting uploads the request. The server is searched by title until it appears with
        // its description, and then the sent toast is awaited.
        controller.get().findViewById(R.id.ib_fr_add_submit).performClick();
        waitFor(() -> !server.findFeatureRequests("Night mode for the map").isEmpty());
        assertEquals("Darker tiles", server.findFeatureRequests("Night mode for the map").get(0).get("description").getAsString());
        waitFor(() -> "Feature request sent".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void requestMadeOfflineIsQueuedAndUploadedLater() throws Exception {
        ActivityController<FeaturesRequestActivity> controller = Robolectric.buildActivity(FeaturesRequestActivity.class).setup();
        openList(controller);
        // Going offline only after the list has loaded means just the submit happens without a
        // connection.
        setOnline(false);
        shadowOf(controller.get()).clickMenuItem(Menu.FIRST);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) controller.get().findViewById(R.id.ib_fr_add_title)).setText("Offline wish");
        controller.get().findViewById(R.id.ib_fr_add_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Offline, the request is held in NewFeatureRequestsCacheManager and an
        // AddNewFeatureUploaderService start is recorded, but nothing reaches the server yet.
        assertEquals(1, NewFeatureRequestsCacheManager.getNewFeatureRequests().size());
        Intent upload = shadowOf(app).getNextStartedService();
        assertNotNull(upload);
        assertEquals(AddNewFeatureUploaderService.class.getName(), upload.getComponent().getClassName());
        assertTrue(server.findFeatureRequests("Offline wish").isEmpty());

        // Back online, running the recorded upload empties the queue and leaves exactly one copy
        // on the server.
        setOnline(true);
        runService(upload, () -> NewFeatureRequestsCacheManager.getNewFeatureRequests().isEmpty());
        assertEquals(1, server.findFeatureRequests("Offline wish").size());
        assertFalse(NewFeatureRequestsCacheManager.getNewFeatureRequests().contains(null));
    }
}
