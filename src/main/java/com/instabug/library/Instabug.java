/*
 * Holds the single SDK instance that Builder.build creates and exposes its settings through static
 * getters. Before any build, the getters fall back to defaults: a null context and token, the
 * default primary colour and the light theme. The user's email and name live in the app's private
 * "instabug" shared preferences, so they read as null until a build has happened and a value was
 * saved. build starts the SDK's parts in a fixed order (feature flags, crash capture, storage,
 * tracking, invocation, recording, surveys) and then announces the start.
 */
package com.instabug.library;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.instabug.crash.screenrecording.ScreenRecordingManager;
import com.instabug.crash.state.CrashModule;
import com.instabug.library.core.eventbus.coreeventbus.BugReportingBridge;
import com.instabug.library.core.eventbus.coreeventbus.SDKCoreEvent;
import com.instabug.library.crash.CrashHandler;
import com.instabug.library.internal.storage.cache.db.DatabaseManager;
import com.instabug.library.invocation.InstabugInvocationEvent;
import com.instabug.library.invocation.InvocationManager;
import com.instabug.library.tracking.InstabugInternalTrackingDelegate;
import com.instabug.library.util.InstabugSDKLogger;

import java.util.Locale;

/**
 * The SDK's entry point: App starts it with a Builder, and the SDK's screens read its settings
 * (application context, primary color, theme, locale, user) through the statics.
 */
public class Instabug {

    private static final String TAG = Instabug.class.getSimpleName();
    static final String PREFS_NAME = "instabug";
    private static final String KEY_USER_EMAIL = "user_email";
    private static final String KEY_USER_NAME = "user_name";

    /**
     * Null until the first build, and every static getter checks it on each call.
     */
    private static Instabug instance;

    private final Application application;
    private final String token;
    /**
     * The default primary colour. getPrimaryColor returns the same value when the SDK isn't built.
     */
    private int primaryColor = Color.parseColor("#1D82DC");
    private InstabugColorTheme theme = InstabugColorTheme.InstabugColorThemeLight;

    private Instabug(Application application, String token) {
        this.application = application;
        this.token = token;
    }

    public static Context getApplicationContext() {
        // The Application itself serves as the context, so it lives as long as the process.
        return instance == null ? null : instance.application;
    }

    public static boolean isBuilt() {
        return instance != null;
    }

    /**
     * The app's token, sent with each request to the SDK server.
     */
    public static String getAppToken() {
        return instance == null ? null : instance.token;
    }

    public static int getPrimaryColor() {
        return instance == null ? Color.parseColor("#1D82DC") : instance.primaryColor;
    }

    public static InstabugColorTheme getTheme() {
        return instance == null ? InstabugColorTheme.InstabugColorThemeLight : instance.theme;
    }

    /**
     * Reads the locale from the given context's configuration, not from the SDK, so it works
     * before a build; the context must not be null.
     */
    public static Locale getLocale(Context context) {
        return context.getResources().getConfiguration().locale;
    }

    /**
     * The email the user last gave in a bug report; null until one is given.
     */
    public static String getUserEmail() {
        SharedPreferences prefs = getPreferences();
        // Null both before a build and when no email was saved.
        return prefs == null ? null : prefs.getString(KEY_USER_EMAIL, null);
    }

    public static void setUserEmail(String email) {
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            // apply updates the in-memory preferences at once and writes to disk in the
            // background. Before a build, this call does nothing.
            prefs.edit().putString(KEY_USER_EMAIL, email).apply();
        }
    }

    public static String getUserName() {
        SharedPreferences prefs = getPreferences();
        return prefs == null ? null : prefs.getString(KEY_USER_NAME, null);
    }

    private static SharedPreferences getPreferences() {
        Context context = getApplicationContext();
        // MODE_PRIVATE keeps the preferences file to this app.
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static class Builder {

        private final Application application;
        private final String token;
        /**
         * Shake unless setInvocationEvent chooses another event.
         */
        private InstabugInvocationEvent invocationEvent = InstabugInvocationEvent.SHAKE;

        public Builder(Application application, String token) {
            this.application = application;
            this.token = token;
        }

        /**
         * Returns this so the settings can be chained before build.
         */
        public Builder setInvocationEvent(InstabugInvocationEvent invocationEvent) {
            this.invocationEvent = invocationEvent;
            return this;
        }

        /**
         * Sets the SDK going for the application given; a new build replaces the previous one.
         */
        public Instabug build() {
            // The instance is set first so the parts started below can already read the
            // application context and token through the static getters.
            synchronized (Instabug.class) {
                instance = new Instabug(application, token);
            }
            // Marked fetched at once, since FeaturesManager fixes its states in its constructor
            // and nothing has to be waited for.
            FeaturesManager.getInstance().setFeaturesFetched(true);
            CrashModule.init(application);
            // Installed only if the current default handler isn't already a CrashHandler, so a
            // second build keeps the existing one instead of replacing it with a fresh one.
            if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
                Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
            }
            DatabaseManager.init();
            InstabugInternalTrackingDelegate.getInstance().init(application);
            InvocationManager.getInstance().init(application, invocationEvent);
            ScreenRecordingManager.start();
            com.instabug.survey.SurveysManager.start(application);
            // Posted only after all the start calls above have returned.
            BugReportingBridge.postEvent(new SDKCoreEvent("sdk", "started"));
            InstabugSDKLogger.d(TAG, "Instabug started with invocation event " + invocationEvent);
            // Returns the new instance, the same one the static getters now read.
            return instance;
        }
    }
}
