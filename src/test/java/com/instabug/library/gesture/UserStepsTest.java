/*
 * Checks that one tap on a button, sent through the activity window's callback as a down and up
 * pair, ends up in the shared user-steps recorder as a TAP step. The step's message must name the
 * button's text, its widget class and the activity.
 */
package com.instabug.library.gesture;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Button;

import com.instabug.library.model.UserStep;
import com.instabug.library.tracking.UserStepsRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UserStepsTest {

    /**
     * The button is the whole content view, so a touch at (20, 20) lands on it.
     */
    public static class SubmitActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Button button = new Button(this);
            button.setText("Submit");
            setContentView(button);
        }
    }

    @Test
    public void aTapOnAButtonBecomesAUserStep() {
        SubmitActivity activity = Robolectric.buildActivity(SubmitActivity.class).setup().get();
        // Runs the work that setup posted, so the view is laid out before any touch arrives.
        shadowOf(Looper.getMainLooper()).idle();

        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0);
        // Same point as the down and 50 ms later: a short press that does not move.
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0);
        activity.getWindow().getCallback().dispatchTouchEvent(down);
        activity.getWindow().getCallback().dispatchTouchEvent(up);
        // Moves the main looper's clock past the double-tap timeout, so any tap handling held back
        // for that timeout has run before the steps are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 100));

        String expected = "Tap in \"Submit\" of type \"android.widget.Button\" in \"" + SubmitActivity.class.getName() + "\"";
        boolean found = false;
        for (UserStep step : UserStepsRecorder.getInstance().getUserSteps()) {
            // The recorder is a shared singleton and may hold other steps. So the check ORs over
            // all of them and does not look only at the last one.
            found |= step.getType() == UserStep.Type.TAP && expected.equals(step.getMessage());
        }
        // The failure message lists every recorded step, to show what was captured instead.
        assertTrue(UserStepsRecorder.getInstance().getUserSteps().toString(), found);
    }
}
