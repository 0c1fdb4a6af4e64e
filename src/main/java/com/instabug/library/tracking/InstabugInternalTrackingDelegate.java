/*
 * Singleton that listens to every activity lifecycle event once init has registered it. Each event
 * is recorded as a user step through UserStepsRecorder, worded by GestureHandler. On resume it
 * updates the current activity and, for app activities, the target activity and the
 * touch-forwarding window callback. Pause clears the current activity, and destroy clears the
 * target. Both are held weakly, so the delegate never keeps a finished activity alive.
 */
package com.instabug.library.tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v7.view.WindowCallbackWrapper;
import android.view.MotionEvent;
import android.view.Window;

import com.instabug.library.gesture.GestureHandler;
import com.instabug.library.model.UserStep;

import java.lang.ref.WeakReference;

/**
 * Follows the app's activities: records their lifecycle as user steps, knows the current one,
 * and feeds every touch on them to GestureHandler.
 */
public class InstabugInternalTrackingDelegate implements Application.ActivityLifecycleCallbacks {

    private static InstabugInternalTrackingDelegate instance;

    /**
     * Weak references: get() returns null once the activity has been collected or cleared below.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private WeakReference<Activity> targetActivity = new WeakReference<>(null);

    /**
     * Lazy creation under the class lock, so concurrent first calls get the same instance.
     */
    public static synchronized InstabugInternalTrackingDelegate getInstance() {
        if (instance == null) {
            instance = new InstabugInternalTrackingDelegate();
        }
        return instance;
    }

    public void init(Application application) {
        // Unregistering first means a second init leaves one registration, not two that would
        // record every event twice. APPLICATION_CREATED is still recorded on each call.
        application.unregisterActivityLifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(this);
        record(UserStep.Type.APPLICATION_CREATED, application.getClass().getSimpleName());
    }

    /**
     * The activity on screen, the SDK's own included.
     */
    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    /**
     * The app's activity the user last saw: the SDK's own screens are not targets.
     */
    public Activity getTargetActivity() {
        return targetActivity.get();
    }

    /**
     * The SDK's own screens: the report, feature request and survey activities.
     */
    public static boolean isSdkActivity(Activity activity) {
        // Matching is by package prefix. An SDK activity moved outside these packages becomes a
        // target, and its touches are tracked.
        String name = activity.getClass().getName();
        return name.startsWith("com.instabug.bug.") || name.startsWith("com.instabug.featuresrequest.")
                || name.startsWith("com.instabug.survey.");
    }

    private static void record(UserStep.Type type, String name) {
        UserStepsRecorder.getInstance().addUserStep(type, GestureHandler.describeLifecycleEvent(type, name));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        record(UserStep.Type.ACTIVITY_CREATED, activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        record(UserStep.Type.ACTIVITY_STARTED, activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Set for every activity, SDK screens included, unlike targetActivity.
        currentActivity = new WeakReference<>(activity);
        if (!isSdkActivity(activity)) {
            targetActivity = new WeakReference<>(activity);
            Window window = activity.getWindow();
            // Without this check, each resume would wrap the callback again, and every touch would
            // reach GestureHandler once per layer.
            if (!(window.getCallback() instanceof TouchTrackingCallback)) {
                window.setCallback(new TouchTrackingCallback(window.getCallback()));
            }
        }
        record(UserStep.Type.ACTIVITY_RESUMED, activity.getClass().getSimpleName());
        // Runs on every resume, SDK screens included.
        com.instabug.survey.SurveysManager.showPendingSurvey(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The identity check keeps a late pause of an older activity from clearing a newer current
        // one.
        if (currentActivity.get() == activity) {
            currentActivity = new WeakReference<>(null);
        }
        record(UserStep.Type.ACTIVITY_PAUSED, activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        record(UserStep.Type.ACTIVITY_STOPPED, activity.getClass().getSimpleName());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The target survives pause and stop and is cleared only when that activity is destroyed.
        // An app screen behind an SDK screen therefore stays the target.
        if (targetActivity.get() == activity) {
            targetActivity = new WeakReference<>(null);
        }
        record(UserStep.Type.ACTIVITY_DESTROYED, activity.getClass().getSimpleName());
    }

    /**
     * Hands each touch to GestureHandler, then on to the activity as before.
     */
    static final class TouchTrackingCallback extends WindowCallbackWrapper {

        TouchTrackingCallback(Window.Callback wrapped) {
            super(wrapped);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // GestureHandler sees every touch first, including ones the activity consumes. The
            // result still comes from the wrapped callback.
            GestureHandler.getInstance().onTouchEvent(event);
            return super.dispatchTouchEvent(event);
        }
    }
}
