/*
 * Captures an extra screenshot and adds it to the bug being reported. init stores the context
 * weakly and registers this manager with the capture helper. On each capture the helper is
 * released, the image is attached, and the report screen is started with the screenshot Uri. So
 * init must run before every further capture.
 */
package com.instabug.bug.screenshot;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.instabug.bug.BugReporting;
import com.instabug.bug.ReportField;
import com.instabug.library.model.Attachment;
import com.instabug.library.screenshot.ExtraScreenshotHelper;
import com.instabug.library.util.InstabugSDKLogger;

import java.lang.ref.WeakReference;

/**
 * Screenshot manager, responsible on getting extra screenshot images
 * and launch the report screen
 */

public class ExtraScreenshotManager implements ExtraScreenshotHelper.OnCaptureListener {

    private static ExtraScreenshotManager instance;
    private ExtraScreenshotHelper extraScreenshotHelper;
    /**
     * A weak reference, so the stored context can be collected while the manager stays alive.
     */
    private WeakReference<Context> contextRef;

    private ExtraScreenshotManager() {
        extraScreenshotHelper = new ExtraScreenshotHelper();
    }

    public static ExtraScreenshotManager getInstance() {
        if (instance == null) {
            instance = new ExtraScreenshotManager();
        }
        return instance;
    }

    public final void init(Context context) {
        contextRef = new WeakReference<>(context);
        // Registers this manager as the capture callback; it must be called again after release to
        // capture once more.
        extraScreenshotHelper.init(this);
    }


    @Override
    public void onExtraScreenshotCaptured(Uri uri) {
        String strUri = String.valueOf(uri);
        InstabugSDKLogger.v(ExtraScreenshotManager.class, "Uri: " + strUri);

        // The helper is released first, so each init yields one capture callback.
        extraScreenshotHelper.release();

        // The image is attached even if no context is left to open the report screen.
        BugReporting.getInstance().getBug().addAttachment(uri, Attachment.Type.IMAGE);

        if (contextRef != null) {
            Context context = contextRef.get();
            if (context != null) {
                //launch report screen
                Intent intent = ReportField.getReportIntent(context);
                // The report screen receives the Uri under the "screenshot_uri" key.
                intent.putExtra("screenshot_uri", uri);
                context.startActivity(intent);
            }
        }
    }
}
