package com.instabug.library.annotation;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

/**
 * A handle the user drags to resize or rotate a shape: a filled dot with a white ring.
 */
public class ControlPoint {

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

    public PointF getPosition() {
        return position;
    }

    public void setColor(int color) {
        fillPaint.setColor(color);
    }

    /**
     * True when the point lies on the handle (within twice its radius, to suit a finger).
     */
    public boolean contains(float x, float y) {
        float dx = x - position.x;
        float dy = y - position.y;
        return dx * dx + dy * dy <= 4 * RADIUS * RADIUS;
    }

    public void draw(Canvas canvas) {
        canvas.drawCircle(position.x, position.y, RADIUS, fillPaint);
        canvas.drawCircle(position.x, position.y, RADIUS, ringPaint);
    }
}
