/*
 * Turns accelerometer readings into shake callbacks. Each reading's total force, in multiples of
 * standard gravity, must reach the threshold. A shake is then dropped if it comes less than the
 * slop time after the last shake that was reported. The time of the last reported shake is the
 * only state, and the listener runs on whatever thread delivers the sensor events.
 */
package com.instabug.library.invocation;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Tells a shake from the accelerometer: a pull above 2.5 g; shakes closer than a second apart
 * count once.
 */
public class ShakeDetector implements SensorEventListener {

    private static final float SHAKE_THRESHOLD_GRAVITY = 2.5f;
    private static final long SHAKE_SLOP_TIME_MS = 1000;

    public interface OnShakeListener {
        void onShake();
    }

    private final OnShakeListener listener;
    private long lastShakeTime;

    public ShakeDetector(OnShakeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Divide each axis by standard gravity to get g, then take the vector length. For example,
        // (20, 15, 9.8) m/s² gives about 2.04, 1.53 and 1.0 g, a length of about 2.74, which
        // counts as a shake. A phone lying still reads about 1 g and is ignored.
        float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
        float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
        double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
        if (gForce < SHAKE_THRESHOLD_GRAVITY) {
            return;
        }
        long now = System.currentTimeMillis();
        // lastShakeTime starts at 0, so the first shake always passes. A dropped shake does not
        // move lastShakeTime. With shakes at 1000, 1800 and 2100 ms, the one at 1800 is dropped
        // and the one at 2100 fires, so steady shaking reports about once a second.
        if (now - lastShakeTime < SHAKE_SLOP_TIME_MS) {
            return;
        }
        lastShakeTime = now;
        listener.onShake();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
