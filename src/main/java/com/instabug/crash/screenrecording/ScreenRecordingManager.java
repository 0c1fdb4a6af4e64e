/*
 * Bridges the crash module to the library's automatic screen recorder: every instance method and
 * the static start call forward to the shared InternalAutoScreenRecorderHelper and hold no
 * recording state of their own. The single manager instance is created on first request.
 */
package com.instabug.crash.screenrecording;

import android.net.Uri;
import android.support.annotation.Nullable;

import com.instabug.library.internal.video.AutoScreenRecordingContract;
import com.instabug.library.internal.video.InternalAutoScreenRecorderHelper;

public final class ScreenRecordingManager implements AutoScreenRecordingContract {

    private static ScreenRecordingManager instance = null;

    /**
     * Lazily creates the single instance; the check and assignment are not synchronized.
     */
    public static ScreenRecordingManager getInstance() {
        if (instance == null) {
            instance = new ScreenRecordingManager();
        }
        return instance;
    }

    private ScreenRecordingManager() {
    }

    /**
     * May return null, as the annotation allows; the value comes straight from the helper.
     */
    @Nullable
    @Override
    public Uri getAutoScreenRecordingFileUri() {
        return InternalAutoScreenRecorderHelper.getInstance().getAutoScreenRecordingFileUri();
    }

    @Override
    public void delete() {
        InternalAutoScreenRecorderHelper.getInstance().delete();
    }

    @Override
    public void clear() {
        InternalAutoScreenRecorderHelper.getInstance().clear();
    }

    @Override
    public boolean isEnabled() {
        return InternalAutoScreenRecorderHelper.getInstance().isEnabled();
    }

    /**
     * Static, so recording can be started without first obtaining the manager instance.
     */
    public static void start() {
        InternalAutoScreenRecorderHelper.getInstance().start();
    }
}
