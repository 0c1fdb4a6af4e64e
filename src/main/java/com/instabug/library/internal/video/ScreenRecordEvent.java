/*
 * An immutable pair of a status code and the video's Uri, posted on the screen recording bus. The
 * stopped event and the processing result carry the same Uri.
 */
package com.instabug.library.internal.video;

import android.net.Uri;

/**
 * Status 0: recording stopped; 1: the video is ready; 2: the recording failed.
 */
public class ScreenRecordEvent {

    public static final int STATUS_STOPPED = 0;
    public static final int STATUS_READY = 1;
    public static final int STATUS_FAILED = 2;

    private final int status;
    private final Uri videoUri;

    public ScreenRecordEvent(int status, Uri videoUri) {
        this.status = status;
        this.videoUri = videoUri;
    }

    public int getStatus() {
        return status;
    }

    public Uri getVideoUri() {
        return videoUri;
    }
}
