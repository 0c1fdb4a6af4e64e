package com.instabug.library.util;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RotateDrawable;
import android.os.Build;
import android.view.View;

public class DrawableUtils {

    /**
     * Wraps the drawable so it is drawn turned by the given degrees.
     */
    public static Drawable getRotateDrawable(Drawable drawable, int angle) {
        if (drawable == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return drawable;
        }
        RotateDrawable rotateDrawable = new RotateDrawable();
        rotateDrawable.setDrawable(drawable);
        rotateDrawable.setFromDegrees(angle);
        rotateDrawable.setToDegrees(angle);
        rotateDrawable.setLevel(10000);
        return rotateDrawable;
    }

    /**
     * Tints the view's background, keeping its shape; a view without a background gets the color.
     */
    public static void setColor(View view, int color) {
        Drawable background = view.getBackground();
        if (background == null) {
            view.setBackgroundColor(color);
        } else if (background instanceof GradientDrawable) {
            ((GradientDrawable) background.mutate()).setColor(color);
        } else {
            background.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
}
