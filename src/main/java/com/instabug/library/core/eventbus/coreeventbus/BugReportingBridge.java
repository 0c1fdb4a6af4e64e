/*
 * Gathers unrelated static helpers: event posting, 2D geometry on Android points and paths, a
 * capped SQLite log of network requests, reflective calls into a bug-reporting class, MD5 hex
 * hashing, microphone control and a lookup from small integers to short strings. The network-log
 * methods share one database reached through DatabaseManager, and because all three are static
 * synchronized they lock on the class and never run at the same time. The reflective setters and
 * getter pass their arguments to same-named static methods on
 * com.instabug.bug.InstabugBugReporting and do nothing when that class or method cannot be found.
 * The only instance state is an immutable pair of ints.
 */
package com.instabug.library.core.eventbus.coreeventbus;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.media.AudioManager;
import android.support.v4.content.ContextCompat;

import com.instabug.library.OnSdkDismissedCallback;
import com.instabug.library.ReflectionUtils;
import com.instabug.library.bugreporting.model.ReportCategory;
import com.instabug.library.extendedbugreport.ExtendedBugReport;
import com.instabug.library.internal.storage.cache.db.DatabaseManager;
import com.instabug.library.internal.storage.cache.db.DatabaseWrapper;
import com.instabug.library.model.BugCategory;
import com.instabug.library.model.NetworkLog;
import com.instabug.library.tracking.InstabugInternalTrackingDelegate;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressWarnings("unused")
public class BugReportingBridge {
    /**
     * Set only by the constructor and exposed through getters, so a pair never changes once built.
     */
    private int first;
    private int second;


    /**
     * Hands the event straight to the shared SDKCoreEventBus instance; delivery is up to that bus.
     */
    public static void postEvent(SDKCoreEvent sdkCoreEvent) {
        SDKCoreEventBus.getInstance().post(sdkCoreEvent);

    }


    /**
     * The -1 values are overwritten at once, so a new instance always holds exactly a and b.
     */
    public BugReportingBridge(int a, int b) {
        first = -1;
        second = -1;
        first = a;
        second = b;
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }


    /**
     * Unpacks the two points into the four coordinates that Canvas.drawLine expects.
     */
    public static void drawLine(Canvas canvas, PointF start, PointF end, Paint pen) {
        canvas.drawLine(start.x, start.y, end.x, end.y, pen);
    }

    /**
     * Gives the direction of the vector from (x2, y2) to (x1, y1), in degrees in the range -180 to
     * 180, because atan2 takes the y difference first. For example, (1, 0) against (0, 0) gives 0,
     * and (0, 1) against (0, 0) gives 90.
     */
    public static float angleDegrees(float x1, float y1, float x2, float y2) {
        return (float) (Math.toDegrees(Math.atan2((double) (y1 - y2), (double) (x1 - x2))));
    }

    /**
     * Writes the result into initialPoint and leaves center unchanged. For example, r = 10, angle
     * 90 and center (5, 5) give about (5, 15), because cos of 90 degrees is only close to zero.
     */
    public static void polarOffset(float r, float angleDegrees, PointF center, PointF initialPoint) {
        double angleRadians = angleDegrees * Math.PI / 180;
        initialPoint.x = (float) (r * Math.cos(angleRadians)) + center.x;
        initialPoint.y = (float) (r * Math.sin(angleRadians)) + center.y;
    }


    /// returns a new point instead of modifying center:
    public static PointF polarPoint(float r, float angleDegrees, PointF center) {
        // Allocates the output point and lets polarOffset fill it, so this method and polarOffset
        // always agree on the formula.
        PointF newPoitn = new PointF();
        polarOffset(r, angleDegrees, center, newPoitn);
        return newPoitn;
    }

    /**
     * Rotates point in place about (centerX, centerY) and returns the same object, so callers
     * holding that point see the change. Example: (2, 1) rotated 90 degrees about (1, 1) is
     * translated to (1, 0), turned to (0, 1) and moved back to (1, 2).
     */
    public static PointF rotatePoint(float centerX, float centerY, float angleDegrees, PointF point) {
        double radians = angleDegrees * Math.PI / 180;
        double sin = Math.sin(radians);
        double cos = Math.cos(radians);
        // Subtract midpoints, so that midpoint is translated to origin
        // and add it in the end again
        point.x -= centerX;
        point.y -= centerY;
        // Both new coordinates are computed from the translated values before either is written
        // back, so x and y are rotated consistently.
        double xnew = point.x * cos - point.y * sin;
        double ynew = point.x * sin + point.y * cos;
        point.x = (float) xnew + centerX;
        point.y = (float) ynew + centerY;
        return point;
    }

    /**
     * Despite the parameter order, the result is the perpendicular distance from b to the infinite
     * line through p and a. The parallelogram area spanned by a - p and b - p is divided by the
     * length of p to a.
     */
    public static double pointLineDistance(PointF p, PointF a, PointF b) {

        double[] c = {p.x, p.y};
        double[] d = {a.x, a.y};
        double[] e = {b.x, b.y};

        double[] ca = new double[2];
        ca[0] = d[0] - c[0];
        ca[1] = d[1] - c[1];
        double[] ecn = new double[2];
        ecn[0] = e[0] - c[0];
        ecn[1] = e[1] - c[1];

        // The z part of the 2D cross product of (a - p) and (b - p); its absolute value is twice
        // the area of the triangle p, a, b.
        double cross = ca[0] * ecn[1] - ca[1] * ecn[0];

        // When p and a are the same point, both the cross product and the divisor are zero, and
        // the result is NaN.
        return Math.abs(cross / Math.sqrt((c[0] - d[0]) * (c[0] - d[0]) + (c[1] - d[1]) * (c[1] - d[1])));
    }

    /**
     * Returns a new point and leaves both inputs unchanged; for example, (0, 0) and (4, 2) give
     * (2, 1).
     */
    public static PointF midpoint(PointF a, PointF b) {
        PointF retval = new PointF();
        retval.x = (a.x + b.x) / 2f;
        retval.y = (a.y + b.y) / 2f;

        return retval;
    }

    /**
     * Samples the path at whole-unit distances along its length, starting at distance 0.
     */
    public static List<PointF> samplePath(Path path) {
        List<PointF> output = new ArrayList<>();

        // Init path measurement helper
        PathMeasure measure = new PathMeasure(path, false);

        // Iterate path length
        float aCoordinatesOut[] = {0, 0};
        float len = measure.getLength();
        // The loop runs once per integer below the length, so a length of 3.5 yields points at 0,
        // 1, 2 and 3, and an empty path yields an empty list. The exact end point is included only
        // when the length is a whole number above zero.
        for (int i = 0; i < len; i++) {
            // Get point from path at those coordinates
            measure.getPosTan(i, aCoordinatesOut, null);

            // Add that point
            output.add(new PointF(aCoordinatesOut[0], aCoordinatesOut[1]));
        }

        return output;
    }

    /**
     * Maps each NetworkLog field to a column of network_logs and returns the value of db.insert.
     * The database is closed in finally, even if a getter or the insert throws.
     */
    public static synchronized long insertNetworkLog(NetworkLog networkLog) {
        DatabaseManager.init();
        DatabaseWrapper db = DatabaseManager.openDatabase();
        try {
            ContentValues values = new ContentValues();

            values.put("url", networkLog.getUrl());
            values.put("request", networkLog.getRequest());
            values.put("method", networkLog.getMethod());
            values.put("response", networkLog.getResponse());
            // The response code is stored as its decimal string, and getNetworkLogsAsJson reads it
            // back with getInt.
            values.put("status", "" + networkLog.getResponseCode());
            values.put("date", networkLog.getDate());
            values.put("headers", networkLog.getHeaders());
            values.put("response_time", networkLog.getTotalDuration());

            return db.insert("network_logs", null, values);

        } finally {
            db.close();
        }
    }

    /**
     * Keeps the table at no more than 100 rows, counted by queryNumEntries. Rows are ranked by
     * date, newest first. SQLite's LIMIT -1 OFFSET 100 selects every date after the first 100, and
     * every row whose date matches one of those dates is deleted.
     */
    public static synchronized void trimNetworkLogs() {
        DatabaseManager.init();
        DatabaseWrapper db = DatabaseManager.openDatabase();
        try {
            //checking the count of network logs
            if (db.queryNumEntries("network_logs") > 100) {
                //as it is above the limit (100) logs are deleted starting from the older one until they reach the limit
                db.execSQL("DELETE FROM network_logs WHERE date IN (SELECT date FROM network_logs ORDER BY date DESC LIMIT -1 OFFSET 100)");
            }
        } finally {
            db.close();
        }
    }

    /**
     * Reads up to the 100 rows with the highest _id, newest first, and returns them as a JSON
     * array string. An empty table gives "[]".
     */
    public static synchronized String getNetworkLogsAsJson() {
        DatabaseManager.init();
        DatabaseWrapper db = DatabaseManager.openDatabase();

        JSONArray jsonArray = new JSONArray();

        // Getting all network logs from the disk
        Cursor cursor = db.query("network_logs", null, null, null, null, null, "_id DESC", "100");

        // moveToFirst returns false on an empty result, which skips the do-while loop. Without
        // this check, the loop body would read from a cursor that has no row.
        if (cursor.moveToFirst()) {
            do {
                NetworkLog networkLog = new NetworkLog();
                networkLog.setRequest(cursor.getString(cursor.getColumnIndex("request")));
                networkLog.setResponse(cursor.getString(cursor.getColumnIndex("response")));
                networkLog.setMethod(cursor.getString(cursor.getColumnIndex("method")));
                networkLog.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                networkLog.setResponseCode(cursor.getInt(cursor.getColumnIndex("status")));
                networkLog.setDate(cursor.getString(cursor.getColumnIndex("date")));
                networkLog.setHeaders(cursor.getString(cursor.getColumnIndex("headers")));
                networkLog.setTotalDuration(cursor.getInt(cursor.getColumnIndex("response_time")));

                // A row that fails JSON conversion is logged and left out, and the remaining rows
                // are still added.
                try {
                    jsonArray.put(networkLog.toJsonObject());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            while (cursor.moveToNext());
        }
        // The cursor is closed before the database, which this method opened itself.
        cursor.close();
        db.close();

        return jsonArray.toString();
    }

    /**
     * Every bridge method below follows this pattern. It finds the static method by name on
     * InstabugBugReporting and invokes it with a null receiver. A missing class, an access failure
     * or an exception thrown by the target is printed and swallowed. Exceptions that are not
     * caught, such as IllegalArgumentException from a mismatched signature, still reach the
     * caller.
     */
    public static void setPreSendingRunnable(Runnable runnable) throws IllegalStateException {
        try {
            Method method = ReflectionUtils.findMethod(Class.forName("com.instabug.bug.InstabugBugReporting"), "setPreSendingRunnable");
            // A null result means the method was not found, and the call is then skipped without
            // any error.
            if (method != null)
                method.invoke(null, runnable);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static void setLegacyOnSdkDismissedCallback(OnSdkDismissedCallback onSdkDismissedCallback) {

        try {
            Method method = ReflectionUtils.findMethod(Class.forName("com.instabug.bug.InstabugBugReporting"), "setLegacyOnSdkDismissedCallback");
            if (method != null)
                method.invoke(null, onSdkDismissedCallback);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    public static void setEmailFieldRequired(boolean required) {

        try {
            Method method = ReflectionUtils.findMethod(Class.forName("com.instabug.bug.InstabugBugReporting"), "setEmailFieldRequired");
            if (method != null)
                method.invoke(null, required);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }


    public static void setCommentFieldRequired(boolean commentFieldRequired) {
        try {
            Method method = ReflectionUtils.findMethod(Class.forName("com.instabug.bug.InstabugBugReporting"), "setCommentFieldRequired");
            if (method != null)
                method.invoke(null, commentFieldRequired);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    public static void setEmailFieldVisibility(boolean visibility) {

        try {
            Method method = ReflectionUtils.findMethod(Class.forName("com.instabug.bug.InstabugBugReporting"), "setEmailFieldVisibility");
            if (method != null)
                method.invoke(null, visibility);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    /**
     * The four flags are passed in this exact order, so the target method's parameters must follow
     * the same order.
     */
    public static void setAttachmentTypesEnabled(boolean screenShot, boolean extraScreenShot, boolean galleryImage, boolean screenRecording) {

        try {
            Method method = ReflectionUtils.findMethod(Class.forName("com.instabug.bug.InstabugBugReporting"), "setAttachmentTypesEnabled");
            if (method != null)
                method.invoke(null, screenShot, extraScreenShot, galleryImage, screenRecording);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    public static void setLegacyBugCategories(List<BugCategory> categories) {

        try {
            Method method = ReflectionUtils.findMethod(Class.forName("com.instabug.bug.InstabugBugReporting"), "setLegacyBugCategories");
            if (method != null)
                method.invoke(null, categories);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static void setLegacyReportCategories(List<ReportCategory> categories) {

        try {
            Method method = ReflectionUtils.findMethod(Class.forName("com.instabug.bug.InstabugBugReporting"), "setLegacyReportCategories");
            if (method != null)
                method.invoke(null, categories);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static void setSuccessDialogEnabled(boolean success) {
        try {
            Method method = ReflectionUtils.findMethod(Class.forName("com.instabug.bug.InstabugBugReporting"), "setSuccessDialogEnabled");
            if (method != null)
                method.invoke(null, success);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the class or method is missing or the call fails. A non-null result that
     * is not a Runnable raises ClassCastException, which reaches the caller.
     */
    public static Runnable getPreReportRunnable() {
        Runnable r = null;
        try {
            Method method = ReflectionUtils.findMethod(Class.forName("com.instabug.bug.InstabugBugReporting"), "getPreReportRunnable");
            if (method != null)
                r = (Runnable) method.invoke(null, (Object[]) null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return r;
    }

    public static void addExtraReportField(CharSequence key, boolean required) {

        try {
            Method method = ReflectionUtils.findMethod(Class.forName("com.instabug.bug.InstabugBugReporting"), "addExtraReportField");
            if (method != null)
                method.invoke(null, key, required);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same no-argument invocation as getPreReportRunnable and ignores any return value.
     */
    public static void clearExtraReportFields() {

        try {
            Method method = ReflectionUtils.findMethod(Class.forName("com.instabug.bug.InstabugBugReporting"), "clearExtraReportFields");
            if (method != null)
                method.invoke(null, (Object[]) null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static void setExtendedBugReportState(ExtendedBugReport.State state) {
        try {
            Method method = ReflectionUtils.findMethod(Class.forName("com.instabug.bug.InstabugBugReporting"), "setExtendedBugReportState");
            if (method != null)
                method.invoke(null, state);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" for null or empty input and null if hashing fails. Otherwise it returns the MD5
     * digest of the UTF-8 bytes as lowercase hex, 32 characters long.
     */
    public static String md5Hex(String message) {

        if (message != null && !message.isEmpty()) {
            try {
                byte[] b = message.getBytes("UTF-8");
                MessageDigest md = MessageDigest.getInstance("MD5");
                byte[] digest = md.digest(b);
                StringBuilder sb = new StringBuilder();
                for (byte aDigest : digest) {
                    // Masking with 0xff turns a signed byte into 0 to 255; for example, -1 becomes
                    // 255 and is written as "ff".
                    int num = (int) aDigest & 0xff;
                    // Integer.toHexString gives one digit for values under 16, so a leading zero
                    // keeps each byte at two characters; for example, 10 is written as "0a".
                    if (num < 16) {
                        sb.append("0");
                        sb.append(Integer.toHexString(num));
                    } else {
                        sb.append(Integer.toHexString(num));
                    }
                }
                message = sb.toString();
            } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            message = "";
        }
        return message;
    }

    /**
     * Switches the audio mode to normal first and then mutes only when the microphone is not
     * already muted. unmuteMicrophone mirrors this in reverse.
     */
    public static void muteMicrophone(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        if (!audioManager.isMicrophoneMute()) {
            audioManager.setMicrophoneMute(true);
        }
    }


    public static void unmuteMicrophone(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        if (audioManager.isMicrophoneMute()) {
            audioManager.setMicrophoneMute(false);
        }
    }

    public static boolean hasRecordAudioPermission() {
        // Checks the permission against whatever activity the tracking delegate currently reports.
        // The result is true only for PERMISSION_GRANTED.
        int hasPermission = ContextCompat.checkSelfPermission(InstabugInternalTrackingDelegate.getInstance().getCurrentActivity(), Manifest.permission.RECORD_AUDIO);

        return hasPermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Each value from 0 through 26 maps to its own fixed one-character string.
     */
    public static String getSymbol(int value) {
        switch (value) {
            case 0:
                return "P";
            case 1:
                return "Ā";
            case 2:
                return "ā";
            case 3:
                return "Ă";
            case 4:
                return "ă";
            case 5:
                return "Ą";
            case 6:
                return "ą";
            case 7:
                return "Ć";
            case 8:
                return "ć";
            case 9:
                return "Ĉ";
            case 10:
                return "ĉ";
            case 11:
                return "Ċ";
            case 12:
                return "ċ";
            case 13:
                return "Č";
            case 14:
                return "č";
            case 15:
                return "Ď";
            case 16:
                return "ď";
            case 17:
                return "Đ";
            case 18:
                return "đ";
            case 19:
                return "Ē";
            case 20:
                return "ē";
            case 21:
                return "Ĕ";
            case 22:
                return "ĕ";
            case 23:
                return "Ė";
            case 24:
                return "ė";
            case 25:
                return "Ę";
            case 26:
                return "ę";
        }
        // Any value outside 0 to 26, including negative values, falls through the switch and gets
        // an empty string.
        return "";
    }

}
