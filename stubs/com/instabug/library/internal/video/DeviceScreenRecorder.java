package com.instabug.library.internal.video;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.instabug.library.tracking.InstabugInternalTrackingDelegate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the device's screen recorder (no screen capture service here): it grabs a frame of
 * the app's screen when recording starts and when it stops, and writes them to the video file as
 * PNG images one after the other.
 */
public class DeviceScreenRecorder {

    private final File output;
    private Bitmap firstFrame;
    private boolean recording;

    public DeviceScreenRecorder(File output) {
        this.output = output;
    }

    public void start() {
        recording = true;
        firstFrame = grabFrame();
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Returns false when no frame could be written.
     */
    public boolean stop() {
        if (!recording) {
            return output.length() > 0;
        }
        recording = false;
        Bitmap lastFrame = grabFrame();
        try {
            FileOutputStream out = new FileOutputStream(output);
            try {
                for (Bitmap frame : new Bitmap[]{firstFrame, lastFrame}) {
                    if (frame != null) {
                        frame.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return false;
        }
        return output.length() > 0;
    }

    private static Bitmap grabFrame() {
        Activity activity = InstabugInternalTrackingDelegate.getInstance().getTargetActivity();
        if (activity == null) {
            return null;
        }
        View view = activity.getWindow().getDecorView();
        int width = Math.max(view.getWidth(), 1);
        int height = Math.max(view.getHeight(), 1);
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(frame));
        return frame;
    }
}
