/*
 * Routes screen recording results into bug reports. When a recording stops, the video is attached
 * to the bug currently being reported and the report screen is reopened. When a video is ready or
 * fails, the cached bug named by the id given to startRecording is updated and added back to the
 * cache. The shared controller holds two bus subscriptions, each created only when absent or
 * unsubscribed. Any action from the video processing bus ends the recording subscription.
 */
package com.instabug.bug.recording;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.instabug.bug.BugReporting;
import com.instabug.bug.ReportField;
import com.instabug.bug.cache.BugsCacheManager;
import com.instabug.bug.model.Bug;
import com.instabug.library.core.eventbus.ScreenRecordingEventBus;
import com.instabug.library.core.eventbus.VideoProcessingServiceEventBus;
import com.instabug.library.internal.video.InternalScreenRecordHelper;
import com.instabug.library.internal.video.ScreenRecordEvent;
import com.instabug.library.internal.video.VideoProcessingService;
import com.instabug.library.model.Attachment;
import com.instabug.library.tracking.InstabugInternalTrackingDelegate;
import com.instabug.library.util.InstabugSDKLogger;

import java.io.File;
import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

public final class ScreenRecordingController {
    private static ScreenRecordingController instance;
    /**
     * Recording listener. It ends after a ready (1) or failed (2) event but stays live after a
     * stop (0) event, so the same listener can later receive the ready or failed result.
     */
    private Subscription screenRecordingSubscription;
    /**
     * Processing listener; nothing in this class unsubscribes it once created.
     */
    private Subscription videoProcessingSubscription;


    /**
     * Lazily creates the controller on the first call and returns that same object on later calls.
     */
    public static ScreenRecordingController getInstance() {
        if (instance == null) {
            instance = new ScreenRecordingController();
        }
        return instance;
    }


    /**
     * Start Screen recording and listen for its result
     *
     * @args if bugId is not null, the cached bug with that id is updated
     * with the recording result in BugsCacheManager cache
     */
    public final void startRecording(@Nullable final String bugId) {
        // The recorder helper is initialised on every call, even when a recording listener already
        // exists.
        InternalScreenRecordHelper.getInstance().init();
        // Only one recording listener exists at a time. bugId is captured by the listener built
        // here, so a later call made while it is still subscribed keeps the earlier id.
        if (screenRecordingSubscription == null || screenRecordingSubscription.isUnsubscribed()) {
            screenRecordingSubscription = ScreenRecordingEventBus.getInstance().subscribe(new Action1<ScreenRecordEvent>() {
                @Override
                public void call(ScreenRecordEvent screenRecordEvent) {
                    // status 1: recorded video is ready
                    if (screenRecordEvent.getStatus() == 1){
                        // With a null bugId the cache is left untouched and the event only ends
                        // the subscription.
                        if (bugId != null){
                            Bug bug = BugsCacheManager.getBug(bugId);
                            if (bug != null) {
                                // Takes the most recent video attachment and points it at the
                                // recorded file's path.
                                Attachment attachment = getLastVideoAttachment(bug.getAttachments());
                                attachment.setLocalPath(screenRecordEvent.getVideoUri().getPath());
                                attachment.setVideoEncoded(true);
                                bug.setBugState(Bug.BugState.READY_TO_BE_SENT);
                                // when video saved add to cache manager directly
                                BugsCacheManager.addBug(bug);
                            }
                        }

                        if (!screenRecordingSubscription.isUnsubscribed())
                            screenRecordingSubscription.unsubscribe();
                    } else if (screenRecordEvent.getStatus() == 0){
                        // status 0: recording stopped, attach the video and reopen the report screen
                        BugReporting.getInstance().getBug().addAttachment(screenRecordEvent.getVideoUri(), Attachment.Type.VIDEO);
                        // Status 0 works on the in-progress bug held by BugReporting, not the
                        // cached bug for bugId, and marks it as waiting for its video.
                        BugReporting.getInstance().getBug().setBugState(Bug.BugState.WAITING_VIDEO);
                        // With no tracked activity the video is still attached but the report
                        // screen is not reopened.
                        Activity currentActivity = InstabugInternalTrackingDelegate.getInstance().getCurrentActivity();
                        if (currentActivity != null)
                            currentActivity.startActivity(ReportField.getReportIntent(currentActivity.getApplicationContext()));
                    } else  if (screenRecordEvent.getStatus() == 2){
                        // status 2: recording failed, drop the video attachment
                        if (bugId != null){
                            Bug bug = BugsCacheManager.getBug(bugId);
                            if (bug != null) {
                                Attachment attachment = getLastVideoAttachment(bug.getAttachments());
                                // The attachment leaves the bug's list before the file is deleted,
                                // so the bug stops referencing it even if deletion fails.
                                bug.getAttachments().remove(attachment);
                                File fileToDelete = new File(attachment.getLocalPath());

                                if (Attachment.Type.VIDEO.equals(attachment.getType())) {
                                    InstabugSDKLogger.d(ScreenRecordingController.this, "removing video attachment");
                                    bug.setHasVideo(false);
                                    // Posting STOP also reaches the processing listener below,
                                    // which ends the recording listener too.
                                    VideoProcessingServiceEventBus.getInstance().post(VideoProcessingService.Action.STOP);
                                }
                                // A failed delete is only left unlogged; the bug state is still
                                // updated below.
                                if (fileToDelete.delete()) {
                                    InstabugSDKLogger.i(ScreenRecordingController.this, "attachment removed successfully");
                                }
                                // After a failed recording the bug is marked ready to send without
                                // its video.
                                bug.setBugState(Bug.BugState.READY_TO_BE_SENT);
                                BugsCacheManager.addBug(bug);
                            }
                        }
                        // Checked first because the recording listener may already have been
                        // ended, for example by the processing listener.
                        if (!screenRecordingSubscription.isUnsubscribed())
                            screenRecordingSubscription.unsubscribe();
                    }

                }

            });
        }

        // Stop listening for recording events once video processing reports back
        if (videoProcessingSubscription == null || videoProcessingSubscription.isUnsubscribed())
        videoProcessingSubscription = VideoProcessingServiceEventBus.getInstance().subscribe(new Action1<VideoProcessingService.Action>() {
            @Override
            public void call(VideoProcessingService.Action action) {
                // Any action, whatever its value, ends the recording listener; the null check
                // covers a processing event arriving before a recording listener exists.
                if (screenRecordingSubscription != null)
                    if (!screenRecordingSubscription.isUnsubscribed())
                        screenRecordingSubscription.unsubscribe();
            }

        });

    }

    /**
     * @return the last video attachment in the list, or null if there is none
     */
    private static Attachment getLastVideoAttachment(ArrayList<Attachment> attachments) {
        // Scans from the end, so for [IMAGE, VIDEO a, IMAGE, VIDEO b] it returns b.
        for (int i = attachments.size() - 1; i >= 0; i--) {
            Attachment attachment = attachments.get(i);
            if (attachment.getType() == Attachment.Type.VIDEO) {
                return attachment;
            }
        }
        // Reached when no attachment has type VIDEO, including an empty list.
        return null;
    }
}
