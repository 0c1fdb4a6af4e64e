package com.instabug.library.annotation;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * The bounds of an annotation, plus its four corners once the shape is rotated (cornersValid).
 */
public class AnnotationRect extends RectF {

    public boolean cornersValid;
    public final PointF topLeft = new PointF();
    public final PointF topRight = new PointF();
    public final PointF bottomRight = new PointF();
    public final PointF bottomLeft = new PointF();

    /**
     * Clockwise from the top left: the stored corners when valid, else the bounds' corners.
     */
    public PointF[] getCorners() {
        if (cornersValid) {
            return new PointF[]{topLeft, topRight, bottomRight, bottomLeft};
        }
        return new PointF[]{new PointF(left, top), new PointF(right, top),
                new PointF(right, bottom), new PointF(left, bottom)};
    }
}
