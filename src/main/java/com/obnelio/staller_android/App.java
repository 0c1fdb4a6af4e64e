/*
 * Sets up process-wide services once when the app starts and exposes the running instance through
 * a static accessor. onCreate records the start time, creates a DBHelper and hands it to
 * DatabaseManager, prepares the network stack, and initializes the Facebook SDK. On Android M and
 * newer it also builds Instabug so that shaking the device invokes it.
 */
package com.obnelio.staller_android;

import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.instabug.library.Instabug;
import com.instabug.library.invocation.InstabugInvocationEvent;
import com.obnelio.staller_android.database.DBHelper;
import com.obnelio.staller_android.database.DatabaseManager;
import com.obnelio.staller_android.utils.AppFile;
import com.obnelio.staller_android.utils.TimeUtils;

public class App extends MultiDexApplication {

    public String TOKEN = "";

    private static App mInstance;
    private static final String TAG = App.class.getSimpleName();

    private static DBHelper dbHelper;

    private static GoogleAnalytics sAnalytics;
    private static Tracker sTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so getInstance returns this object to code called later in onCreate; before
        // onCreate runs, getInstance returns null.
        mInstance = this;

        // getDefaultTracker reads this field, so it must not be called before onCreate has set it.
        sAnalytics = GoogleAnalytics.getInstance(this);


        // start time
        TimeUtils.setAppStartTime(getApplicationContext(), System.currentTimeMillis());

        new AppFile();

        //instances of the DatabaseHelper class
        dbHelper = new DBHelper();
        // DatabaseManager gets the same helper kept in the static dbHelper field.
        DatabaseManager.initializeInstance(dbHelper);

        MyVolley.getInstance(getBaseContext()).initOkHttp3Stack(this);

        // facebook code initialization
        FacebookSdk.setApplicationId(getResources().getString(R.string.facebook_app_id));
        // The application id is set before sdkInitialize so the SDK starts with it.
        FacebookSdk.sdkInitialize(getApplicationContext());


        // Below API 23, Instabug is never built.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new Instabug.Builder(this, "YOUR_INSTABUG_TOKEN")
                    .setInvocationEvent(InstabugInvocationEvent.SHAKE)
                    .build();
        }


    }

    /**
     * Creates the tracker on first call and reuses it afterwards. The lock keeps two concurrent
     * first calls from creating two trackers.
     */
    synchronized public Tracker getDefaultTracker() {
        if (sTracker == null) {
            sTracker = sAnalytics.newTracker(R.xml.global_tracker);
        }
        return sTracker;
    }

    @Override
    protected void attachBaseContext(Context base) {
        MultiDex.install(this);
        super.attachBaseContext(base);
    }

    public static synchronized App getInstance() {
        return mInstance;
    }
}
