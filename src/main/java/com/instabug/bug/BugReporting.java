package com.instabug.bug;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.instabug.bug.cache.BugsCacheManager;
import com.instabug.bug.model.Bug;
import com.instabug.bug.recording.AutoScreenRecordingManager;
import com.instabug.bug.settings.SettingsManager;
import com.instabug.library.Instabug;
import com.instabug.library.core.eventbus.ScreenRecordingEventBus;
import com.instabug.library.core.eventbus.coreeventbus.BugReportingBridge;
import com.instabug.library.internal.video.ScreenRecordEvent;
import com.instabug.library.model.Attachment;
import com.instabug.library.network.NetworkManager;
import com.instabug.library.network.Request;
import com.instabug.library.screenshot.ExtraScreenshotHelper;
import com.instabug.library.tracking.UserStepsRecorder;
import com.instabug.library.util.InstabugSDKLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import rx.functions.Action1;

/**
 * Holds the bug being reported and sends reports: a sent bug waits in BugsCacheManager until the
 * SDK server takes it (POST /bugs), and is sent again with the next report if the server failed.
 */
public class BugReporting {

    private static final String TAG = BugReporting.class.getSimpleName();
    private static BugReporting instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<String> uploading = new HashSet<>();
    private Bug bug;
    private boolean reportSent;

    private BugReporting() {
        // a video finished (or dropped) after its bug was sent lets that bug go
        ScreenRecordingEventBus.getInstance().subscribe(new Action1<ScreenRecordEvent>() {
            @Override
            public void call(ScreenRecordEvent event) {
                if (event.getStatus() != ScreenRecordEvent.STATUS_STOPPED) {
                    // after the recording controller has updated the cached bug
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            sendCachedBugs();
                        }
                    });
                }
            }
        });
    }

    public static synchronized BugReporting getInstance() {
        if (instance == null) {
            instance = new BugReporting();
        }
        return instance;
    }

    public Bug getBug() {
        if (bug == null) {
            bug = new Bug();
        }
        return bug;
    }

    /**
     * A new bug, with the screen the user was on when the screenshot attachment is on and the
     * auto screen recording when it is on, and the report screen opened for it.
     */
    public void startReport(Activity from) {
        bug = new Bug();
        reportSent = false;
        if (SettingsManager.getInstance().isScreenshotEnabled()) {
            bug.addAttachment(ExtraScreenshotHelper.captureScreenshot(from), Attachment.Type.IMAGE);
        }
        AutoScreenRecordingManager autoRecording = AutoScreenRecordingManager.getInstance();
        if (autoRecording.isEnabled()) {
            Uri recording = autoRecording.getAutoScreenRecordingFileUri();
            File kept = new File(from.getCacheDir(), "instabug_auto_recording_" + bug.getId() + ".mp4");
            if (recording != null && new File(recording.getPath()).renameTo(kept)) {
                bug.addAttachment(Uri.fromFile(kept), Attachment.Type.VIDEO);
            }
            autoRecording.clear();
        }
        from.startActivity(ReportField.getReportIntent(from));
    }

    public void discardBug() {
        bug = null;
    }

    public boolean isReportSent() {
        return reportSent;
    }

    /**
     * Takes the user steps and the network log into the bug, runs the app's pre-sending
     * runnable, and sends every bug that is ready.
     */
    public void sendBugReport(Context context) {
        Bug sending = getBug();
        Runnable preSending = SettingsManager.getInstance().getPreSendingRunnable();
        if (preSending != null) {
            preSending.run();
        }
        if (sending.getEmail() != null && !sending.getEmail().isEmpty()) {
            Instabug.setUserEmail(sending.getEmail());
        }
        sending.setUserSteps(UserStepsRecorder.getInstance().getUserStepsAsJson());
        sending.setNetworkLogs(BugReportingBridge.getNetworkLogsAsJson());
        if (sending.getBugState() != Bug.BugState.WAITING_VIDEO || isVideoWritten(sending)) {
            sending.setBugState(Bug.BugState.READY_TO_BE_SENT);
        }
        BugsCacheManager.addBug(sending);
        bug = null;
        reportSent = true;
        sendCachedBugs();
    }

    private static boolean isVideoWritten(Bug bug) {
        for (Attachment attachment : bug.getAttachments()) {
            if (attachment.getType() == Attachment.Type.VIDEO && new File(attachment.getLocalPath()).length() > 0) {
                return true;
            }
        }
        return false;
    }

    void sendCachedBugs() {
        for (Bug cached : BugsCacheManager.getBugs()) {
            if (cached.getBugState() == Bug.BugState.READY_TO_BE_SENT && !uploading.contains(cached.getId())) {
                upload(cached);
            }
        }
    }

    private void upload(final Bug cached) {
        final Request request = new Request("/bugs", Request.RequestMethod.POST);
        try {
            JSONObject body = cached.toJsonObject();
            Iterator<String> keys = body.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                request.addParameter(key, body.get(key));
            }
        } catch (JSONException | IOException e) {
            InstabugSDKLogger.e(TAG, "Bug " + cached.getId() + " could not be packed", e);
            return;
        }
        uploading.add(cached.getId());
        NetworkManager.doRequest(request, new Request.Callbacks<JSONObject, Throwable>() {
            @Override
            public void onSucceeded(JSONObject response) {
                uploading.remove(cached.getId());
                BugsCacheManager.removeBug(cached.getId());
                InstabugSDKLogger.d(TAG, "Bug sent, server id " + response.optString("id"));
            }

            @Override
            public void onFailed(Throwable error) {
                uploading.remove(cached.getId());
                InstabugSDKLogger.e(TAG, "Bug " + cached.getId() + " kept to be sent later: " + error.getMessage());
            }
        });
    }
}
