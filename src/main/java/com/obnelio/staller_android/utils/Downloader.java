/*
 * Downloads whatever a URL returns into the given file on a new background thread, copying it in 8
 * KB chunks. It then posts a toast on the main thread with the saved path or a failure message.
 * Nothing is returned, so the toast is the caller's only sign of the outcome.
 */
package com.obnelio.staller_android.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves a file from an address (an order's invoice) off the main thread, then tells the user.
 */
public class Downloader {

    private static final String TAG = Downloader.class.getSimpleName();

    /**
     * Returns at once; the file may still be incomplete, or not yet created, when the call
     * returns.
     */
    public static void DownloadFile(final String fileUrl, final File file, final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saved = false;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(fileUrl).openConnection();
                    // For an HTTP error status such as 404, getInputStream throws an IOException
                    // before the output file is opened, so no file is created.
                    InputStream in = connection.getInputStream();
                    // The nested finally blocks close the output before the input, and close each
                    // stream even when a read or write throws.
                    try {
                        OutputStream out = new FileOutputStream(file);
                        try {
                            byte[] buffer = new byte[8192];
                            int read;
                            // read returns -1 at the end of the stream. Only the bytes actually
                            // read are written, so a final chunk of 100 bytes writes 100, not
                            // 8192.
                            while ((read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                            }
                        } finally {
                            out.close();
                        }
                    } finally {
                        in.close();
                    }
                    saved = true;
                } catch (IOException e) {
                    Log.e(TAG, "download failed: " + fileUrl, e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                final String message = saved ? "Downloaded to " + file.getPath() : "Download failed";
                // A Toast must be shown from a thread with a Looper, so the message is posted to
                // the main looper instead of being shown on this worker thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }
}
