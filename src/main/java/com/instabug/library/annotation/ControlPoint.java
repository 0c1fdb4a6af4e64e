/*
 * Holds one position and two anti-aliased paints. draw paints the filled circle first and the
 * 3-wide white stroke after it, so the ring lies over the fill's edge. Until setColor is called,
 * the fill uses Paint's default color.
 */
package com.instabug.library.annotation;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

/**
 * A handle the user drags to resize or rotate a shape: a filled dot with a white ring.
 */
public class ControlPoint {

    /**
     * Both circles share this radius in pixels, so the ring traces the edge of the fill.
     */
    private static final float RADIUS = 12f;

    private final PointF position = new PointF();
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ControlPoint() {
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3f);
    }

    public void setPosition(PointF point) {
        position.set(point);
    }

    public void setPosition(float x, float y) {
        position.set(x, y);
    }

    public void setColor(int color) {
        fillPaint.setColor(color);
    }

    public void draw(Canvas canvas) {
        canvas.drawCircle(position.x, position.y, RADIUS, fillPaint);
        canvas.drawCircle(position.x, position.y, RADIUS, ringPaint);
    }
}
