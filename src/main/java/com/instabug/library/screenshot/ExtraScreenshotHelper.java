/*
 * Manages the extra-screenshot flow. init stores the listener and shows the capture button over
 * the app's target activity. A tap captures the window and hands the result to the listener, and
 * release clears the listener and hides the button. captureScreenshot is static and can also be
 * used on its own.
 */
package com.instabug.library.screenshot;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.instabug.library.internal.view.FloatingButtonOverlay;
import com.instabug.library.tracking.InstabugInternalTrackingDelegate;
import com.instabug.library.util.InstabugSDKLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Lets the user take an extra screenshot of the app: a "Capture" button floats over the app's
 * screens until it is tapped; the picture goes to the listener.
 */
public class ExtraScreenshotHelper {

    private static final String TAG = ExtraScreenshotHelper.class.getSimpleName();

    public interface OnCaptureListener {
        void onExtraScreenshotCaptured(Uri uri);
    }

    private OnCaptureListener listener;
    private final FloatingButtonOverlay captureButton = new FloatingButtonOverlay("Capture") {
        @Override
        protected void onClicked(Activity activity) {
            // The button is hidden during the capture so it does not appear in the picture.
            setButtonVisible(false);
            Uri uri = captureScreenshot(activity);
            setButtonVisible(true);
            // The listener is null after release, in which case the capture is still taken and its
            // Uri discarded. When saving fails, the listener receives null.
            if (listener != null) {
                listener.onExtraScreenshotCaptured(uri);
            }
        }
    };

    public void init(OnCaptureListener listener) {
        this.listener = listener;
        // The target activity may be null when no app screen is alive.
        captureButton.show(InstabugInternalTrackingDelegate.getInstance().getTargetActivity());
    }

    public void release() {
        listener = null;
        captureButton.hide();
    }

    /**
     * Draws the activity's window into a PNG in the app's cache; null when that fails.
     */
    public static Uri captureScreenshot(Activity activity) {
        if (activity == null) {
            return null;
        }
        View view = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so a window that has not been laid out yet
        // gives a 1×1 image instead of an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The millisecond timestamp keeps successive captures from overwriting each other.
        File file = new File(activity.getCacheDir(), "instabug_screenshot_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality value is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                // The stream is closed in finally, even when compress throws.
                out.close();
            }
        } catch (IOException e) {
            InstabugSDKLogger.e(TAG, "Screenshot not saved", e);
            return null;
        }
        return Uri.fromFile(file);
    }
}
