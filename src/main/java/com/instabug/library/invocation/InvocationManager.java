/*
 * Once init registers the manager for the application's lifecycle callbacks, it listens to the
 * accelerometer through ShakeDetector only while an app screen is resumed and SHAKE is the
 * invocation event. A shake records a user step and opens a dialog listing the actions. Choosing
 * one dismisses the dialog and runs that action's Runnable. The hint flag lives in private shared
 * preferences, so it survives restarts.
 */
package com.instabug.library.invocation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.instabug.bug.BugReporting;
import com.instabug.bug.view.actionList.ActionItem;
import com.instabug.library.R;
import com.instabug.library.dialog.ShakeAnimationDialog;
import com.instabug.library.model.UserStep;
import com.instabug.library.tracking.InstabugInternalTrackingDelegate;
import com.instabug.library.tracking.UserStepsRecorder;
import com.instabug.library.util.InstabugSDKLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Arms the invocation: while an app screen is on, a shake opens the list of actions (report a
 * bug, request a feature). On the first start the shake hint is shown once.
 */
public class InvocationManager implements Application.ActivityLifecycleCallbacks, ShakeDetector.OnShakeListener {

    private static final String TAG = InvocationManager.class.getSimpleName();
    /**
     * Named by string, so this module never references that class; when no such activity is
     * declared, starting it throws ActivityNotFoundException, which is logged.
     */
    static final String FEATURE_REQUESTS_ACTIVITY = "com.instabug.featuresrequest.ui.FeaturesRequestActivity";
    private static final String PREFS_NAME = "instabug";
    private static final String KEY_SHAKE_HINT_SHOWN = "shake_hint_shown";
    private static InvocationManager instance;

    /**
     * Passed this manager as its OnShakeListener; the same detector is registered again on each
     * resume.
     */
    private final ShakeDetector shakeDetector = new ShakeDetector(this);
    private InstabugInvocationEvent invocationEvent;
    private SensorManager sensorManager;
    /**
     * The dialog last shown, kept so a shake while it is showing does not open a second one.
     */
    private AlertDialog prompt;

    public static synchronized InvocationManager getInstance() {
        if (instance == null) {
            instance = new InvocationManager();
        }
        return instance;
    }

    public void init(Application application, InstabugInvocationEvent invocationEvent) {
        this.invocationEvent = invocationEvent;
        this.sensorManager = (SensorManager) application.getSystemService(Context.SENSOR_SERVICE);
        // Unregistering first makes init repeatable: a second call does not add the callbacks
        // twice.
        application.unregisterActivityLifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Nothing is registered on SDK screens, for events other than SHAKE, or before init has
        // set the sensor manager.
        if (InstabugInternalTrackingDelegate.isSdkActivity(activity) || invocationEvent != InstabugInvocationEvent.SHAKE || sensorManager == null) {
            return;
        }
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Devices without an accelerometer get no shake detection but still see the hint.
        if (accelerometer != null) {
            // SENSOR_DELAY_UI is a rate suited to the user interface, slower than the game or
            // fastest rates.
            sensorManager.registerListener(shakeDetector, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
        showShakeHintOnce(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (sensorManager != null) {
            // Unregistering on every pause keeps the sensor in use only while an app screen is
            // resumed.
            sensorManager.unregisterListener(shakeDetector);
        }
    }

    private void showShakeHintOnce(Activity activity) {
        SharedPreferences prefs = activity.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_SHAKE_HINT_SHOWN, false)) {
            return;
        }
        // The flag is written before the dialog is shown, so the hint counts as shown even if the
        // dialog is closed at once.
        prefs.edit().putBoolean(KEY_SHAKE_HINT_SHOWN, true).apply();
        new ShakeAnimationDialog(activity, activity.getString(R.string.instabug_str_shake_hint)).show();
    }

    @Override
    public void onShake() {
        final Activity activity = InstabugInternalTrackingDelegate.getInstance().getTargetActivity();
        // Ignores shakes when there is no target activity, when it is finishing, or while the
        // action dialog is still up.
        if (activity == null || activity.isFinishing() || (prompt != null && prompt.isShowing())) {
            return;
        }
        UserStepsRecorder.getInstance().addUserStep(UserStep.Type.SHAKE,
                "The user shook the phone in " + activity.getClass().getName());
        showPrompt(activity);
    }

    /**
     * Builds the list in display order, bug report first; each Runnable uses the activity the list
     * was built for.
     */
    private List<ActionItem> getActions(final Activity activity) {
        List<ActionItem> actions = new ArrayList<>();
        actions.add(new ActionItem(activity.getString(R.string.instabug_str_report_bug), R.drawable.instabug_ic_report_bug,
                new Runnable() {
                    @Override
                    public void run() {
                        BugReporting.getInstance().startReport(activity);
                    }
                }));
        actions.add(new ActionItem(activity.getString(R.string.instabug_str_request_feature), R.drawable.instabug_ic_request_feature,
                new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent().setClassName(activity, FEATURE_REQUESTS_ACTIVITY);
                        try {
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            InstabugSDKLogger.e(TAG, "No feature requests screen", e);
                        }
                    }
                }));
        return actions;
    }

    private void showPrompt(Activity activity) {
        final List<ActionItem> actions = getActions(activity);
        // super.getView fills the text from toString, so the row's text and icon are set again
        // from the ActionItem at that position.
        ArrayAdapter<ActionItem> adapter = new ArrayAdapter<ActionItem>(activity, R.layout.instabug_lyt_action_item,
                R.id.instabug_action_text, actions) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ((TextView) row.findViewById(R.id.instabug_action_text)).setText(actions.get(position).getText());
                ((ImageView) row.findViewById(R.id.instabug_action_icon)).setImageResource(actions.get(position).getIconRes());
                return row;
            }
        };
        prompt = new AlertDialog.Builder(activity)
                .setTitle(R.string.instabug_str_invocation_title)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissed before the action runs, so the dialog is gone when the report
                        // or feature screen starts.
                        dialog.dismiss();
                        // which is the row index in list order, so 0 reports a bug and 1 opens
                        // feature requests.
                        actions.get(which).getAction().run();
                    }
                })
                .create();
        prompt.show();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
