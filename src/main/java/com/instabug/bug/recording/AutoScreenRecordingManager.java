package com.instabug.bug.recording;

import android.net.Uri;
import android.support.annotation.Nullable;

import com.instabug.library.internal.video.AutoScreenRecordingContract;
import com.instabug.library.internal.video.InternalAutoScreenRecorderHelper;

/**
 * Forwards every contract call to the shared InternalAutoScreenRecorderHelper instance and keeps
 * no recording state of its own.
 */
public final class AutoScreenRecordingManager implements AutoScreenRecordingContract {

    private static AutoScreenRecordingManager instance;

    private AutoScreenRecordingManager() {
    // prevent multiple Instances of this Class
    }


    /**
     * Created on the first call; every later call returns that same object.
     */
    public static AutoScreenRecordingManager getInstance() {
        if (instance == null) {
            instance = new AutoScreenRecordingManager();
        }
        return instance;
    }

    /**
     * Auto screen recording file
     *
     * @return the auto screen recording file Uri, or null
     */

    @Override
    @Nullable
    public final Uri getAutoScreenRecordingFileUri() {
        return InternalAutoScreenRecorderHelper.getInstance().getAutoScreenRecordingFileUri();
    }

    /**
     * Delete auto screen recording file
     */
    @Override
    public final void delete() {
        InternalAutoScreenRecorderHelper.getInstance().delete();
    }

    /**
     * Clear auto screen recording
     */
    @Override
    public final void clear() {
        InternalAutoScreenRecorderHelper.getInstance().clear();
    }

    /**
     * @return true if Auto screen recording is enabled and false otherwise
     */

    @Override
    public final boolean isEnabled() {
        return InternalAutoScreenRecorderHelper.getInstance().isEnabled();
    }
}
