/*
 * show registers for the app's lifecycle callbacks and attaches to the current activity. Each
 * resumed activity gets a fresh Button at the bottom end of its decor view, and each pause removes
 * it. hide unregisters the callbacks and removes the button. One button exists at a time, and a
 * click passes on the activity it was added to.
 */
package com.instabug.library.internal.view;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.instabug.library.Instabug;
import com.instabug.library.tracking.InstabugInternalTrackingDelegate;

/**
 * A button floating over the app's screens (not the SDK's own) while it is shown; the SDK uses it
 * to let the user capture an extra screenshot or stop a screen recording.
 */
public abstract class FloatingButtonOverlay implements Application.ActivityLifecycleCallbacks {

    private final String label;
    private Button button;
    private boolean shown;

    protected FloatingButtonOverlay(String label) {
        this.label = label;
    }

    protected abstract void onClicked(Activity activity);

    /**
     * Shows the button on the given activity now (if it is an app screen) and on each app screen
     * resumed later.
     */
    public void show(Activity current) {
        Application application = (Application) Instabug.getApplicationContext();
        // A repeated show returns here, so the callbacks are not registered again.
        if (application == null || shown) {
            return;
        }
        shown = true;
        application.registerActivityLifecycleCallbacks(this);
        if (current != null) {
            attach(current);
        }
    }

    public void hide() {
        Application application = (Application) Instabug.getApplicationContext();
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
        }
        shown = false;
        detach();
    }

    private void attach(final Activity activity) {
        if (InstabugInternalTrackingDelegate.isSdkActivity(activity)) {
            return;
        }
        // Any earlier button is removed first, so a resume without a matching pause still leaves
        // only one.
        detach();
        button = new Button(activity);
        button.setText(label);
        button.setBackgroundColor(Instabug.getPrimaryColor());
        button.setTextColor(0xFFFFFFFF);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClicked(activity);
            }
        });
        // Wrapped to the label's size at the bottom-end corner; the decor view places it over the
        // activity's whole content.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(button, params);
    }

    private void detach() {
        if (button != null && button.getParent() != null) {
            ((ViewGroup) button.getParent()).removeView(button);
        }
        // Cleared even when the button had no parent, so the next attach always builds a new one.
        button = null;
    }

    /**
     * The button itself stays off the picture.
     */
    protected void setButtonVisible(boolean visible) {
        if (button != null) {
            // GONE rather than INVISIBLE, so the hidden button takes no space; does nothing when
            // no button is attached.
            button.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        attach(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The next resume adds a new button to the screen that comes up.
        detach();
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
