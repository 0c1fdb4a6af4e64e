/*
 * Provides one shared FastOutSlowInInterpolator, created once in the static initializer, for
 * feature request animations to reuse.
 */
package com.instabug.featuresrequest.ui;

import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public final class AnimationConstants {
    public static final Interpolator interpolator;

    static {
        new LinearInterpolator();
        interpolator = new FastOutSlowInInterpolator();
        new DecelerateInterpolator();
    }
}
