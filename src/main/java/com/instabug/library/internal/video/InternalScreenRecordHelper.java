package com.instabug.library.internal.video;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.instabug.library.Instabug;
import com.instabug.library.core.eventbus.ScreenRecordingEventBus;
import com.instabug.library.internal.view.FloatingButtonOverlay;
import com.instabug.library.tracking.InstabugInternalTrackingDelegate;

import java.io.File;

/**
 * The screen recording the user asks for from the report: it records until the floating "Stop"
 * button is tapped, then posts "stopped" (0) with the video, and the processing posts "ready" (1)
 * or "failed" (2).
 */
public class InternalScreenRecordHelper {

    private static InternalScreenRecordHelper instance;

    private DeviceScreenRecorder recorder;
    private File videoFile;
    private final FloatingButtonOverlay stopButton = new FloatingButtonOverlay("Stop") {
        @Override
        protected void onClicked(Activity activity) {
            stop();
        }
    };

    public static synchronized InternalScreenRecordHelper getInstance() {
        if (instance == null) {
            instance = new InternalScreenRecordHelper();
        }
        return instance;
    }

    /**
     * Starts a recording; a recording already running goes on.
     */
    public void init() {
        if (recorder != null && recorder.isRecording()) {
            return;
        }
        Context context = Instabug.getApplicationContext();
        videoFile = new File(context.getCacheDir(), "instabug_video_" + System.currentTimeMillis() + ".mp4");
        recorder = new DeviceScreenRecorder(videoFile);
        recorder.start();
        stopButton.show(InstabugInternalTrackingDelegate.getInstance().getTargetActivity());
    }

    public void stop() {
        if (recorder == null) {
            return;
        }
        stopButton.hide();
        recorder.stop();
        recorder = null;
        Uri videoUri = Uri.fromFile(videoFile);
        ScreenRecordingEventBus.getInstance().post(new ScreenRecordEvent(ScreenRecordEvent.STATUS_STOPPED, videoUri));
        VideoProcessingService.process(videoUri);
    }
}
