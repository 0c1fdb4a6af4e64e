package com.instabug.library.internal.video;

import android.net.Uri;

import com.instabug.library.core.eventbus.ScreenRecordingEventBus;

import java.io.File;

/**
 * Makes a finished recording ready to send, then posts "ready" (1) or "failed" (2) on the
 * screen recording bus. Its orders (STOP) travel on VideoProcessingServiceEventBus.
 */
public class VideoProcessingService {

    public enum Action {
        STOP
    }

    /**
     * The recorder's file is already in its final form, so processing checks that it holds data.
     */
    public static void process(Uri videoUri) {
        File file = videoUri == null || videoUri.getPath() == null ? null : new File(videoUri.getPath());
        int status = file != null && file.length() > 0 ? ScreenRecordEvent.STATUS_READY : ScreenRecordEvent.STATUS_FAILED;
        ScreenRecordingEventBus.getInstance().post(new ScreenRecordEvent(status, videoUri));
    }
}
