package com.instabug.library.internal.video;

import android.net.Uri;

/**
 * The auto screen recording: the screen recorded in the background, kept when the app crashes.
 */
public interface AutoScreenRecordingContract {

    Uri getAutoScreenRecordingFileUri();

    void delete();

    void clear();

    boolean isEnabled();
}
