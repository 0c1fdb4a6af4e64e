/*
 * Drives the shake invocation end to end: it registers an accelerometer, starts an activity,
 * dismisses the first-start hint and feeds one accelerometer reading. It then checks that a
 * two-item prompt shows, and that its first item starts the report screen with an image attached
 * and a screenshot bitmap. Last, it checks that the report screen's button labels wrap only at
 * spaces. Native graphics and the fixed 360x640dp xhdpi screen give real text layout and real
 * bitmaps.
 */
package com.instabug.library.invocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.text.Layout;
import android.widget.Button;
import android.widget.ImageView;

import com.instabug.bug.BugReporting;
import com.instabug.bug.view.BugReportingActivity;
import com.instabug.library.dialog.ShakeAnimationDialog;
import com.instabug.library.model.Attachment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
// the README start command's graphics mode
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShakeInvocationTest {

    @Test
    public void shakeOpensTheInvocationWhoseReportActionOpensTheReportScreen() {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // the shake listener registers when an activity resumes, on this sensor
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // This is done before setup() builds and resumes the activity, so the sensor exists when
        // that registration runs.
        shadowOf(sensorManager).addSensor(accelerometer);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the first start shows the shake hint
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShakeAnimationDialog);
        // Dismissed so the hint is not left in front, and so the next dialog read is the prompt
        // the shake opens.
        ShadowDialog.getLatestDialog().dismiss();

        // One reading whose magnitude is about 32 m/s², roughly 3.3 times gravity. The 9.8 on z is
        // gravity; the 30 on x is the jolt.
        SensorEvent shake = SensorEventBuilder.newBuilder(accelerometer, new float[]{30f, 5f, 9.8f}).build();
        shadowOf(sensorManager).sendSensorEventToListeners(shake);

        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        // Two actions are offered; item 0 is the one that opens the report screen.
        assertEquals(2, prompt.getListView().getAdapter().getCount());

        shadowOf(prompt).clickOnItem(0);
        // The report screen is started from the activity's own context, so its shadow, not the
        // application's, holds the intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BugReportingActivity.class.getName(), started.getComponent().getClassName());
        // the screen the user shook on is attached
        assertEquals(Attachment.Type.IMAGE, BugReporting.getInstance().getBug().getAttachments().get(0).getType());
        // Built from the very intent that was started, so the report screen gets the same extras.
        BugReportingActivity report = Robolectric.buildActivity(BugReportingActivity.class, started).setup().get();
        ImageView screenshot = report.findViewById(com.instabug.bug.R.id.instabug_img_screenshot);
        // The cast fails with ClassCastException if the screenshot view holds anything but a
        // bitmap drawable.
        assertNotNull(((BitmapDrawable) screenshot.getDrawable()).getBitmap());
        // the three buttons' labels break between words only
        for (int id : new int[]{com.instabug.bug.R.id.instabug_btn_add_screenshot,
                com.instabug.bug.R.id.instabug_btn_gallery, com.instabug.bug.R.id.instabug_btn_record_video}) {
            Button button = report.findViewById(id);
            Layout label = button.getLayout();
            for (int line = 0; line < label.getLineCount() - 1; line++) {
                assertEquals(button.getText() + " broken mid-word", ' ', label.getText().charAt(label.getLineEnd(line) - 1));
            }
        }
    }
}
