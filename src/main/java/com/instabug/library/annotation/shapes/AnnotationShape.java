/*
 * Abstract base for annotation shapes. The constructor builds a round-capped, anti-aliased stroke
 * paint in the given color and width, plus a half-transparent black highlight paint. Subclasses
 * supply path building, hit testing, drawing, moving and resizing against AnnotationRect bounds.
 * getStrokeWidth and drawHandles read the stroke paint back.
 */
package com.instabug.library.annotation.shapes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.annotation.ColorInt;

import com.instabug.library.annotation.AnnotationRect;
import com.instabug.library.annotation.ControlPoint;

/**
 * Represents an annotation shape.
 */
public abstract class AnnotationShape {

    protected final Paint highlightPaint;
    protected Paint paint;

    AnnotationShape(@ColorInt int color, float strokeWidth) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);

        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // BLACK is 0xFF000000, so masking with 0x80FFFFFF keeps only alpha 0x80, giving
        // 0x80000000: black at about half opacity.
        highlightPaint.setColor(Color.BLACK & 0x80FFFFFF);
    }

    public abstract Path getPath(AnnotationRect source);

    /**
     * @return The stroke width of the specified annotation shape.
     */
    public final float getStrokeWidth() {
        return paint.getStrokeWidth();
    }

    public abstract boolean hitTest(PointF point, AnnotationRect source);

    public abstract void drawRotated(Canvas canvas, AnnotationRect rect,
                                     AnnotationRect temp);

    public abstract void drawCorners(Canvas canvas, PointF topLeft,
                                     PointF topRight, PointF bottomRight,
                                     PointF bottomLeft);

    public void drawHandles(Canvas canvas, AnnotationRect source, ControlPoint[] handles) {
        int color = paint.getColor();
        PointF[] corners = source.getCorners();
        // Handle i goes on corner i of source.getCorners(), so the corners array needs at least as
        // many entries as handles; each handle takes the stroke color.
        for (int i = 0; i < handles.length; i++) {
            handles[i].setPosition(corners[i]);
            handles[i].setColor(color);
            handles[i].draw(canvas);
        }
    }

    public abstract void translate(AnnotationRect out, AnnotationRect source, int deltaX, int deltaY);

    public abstract void resize(AnnotationRect source, AnnotationRect out, boolean keepRatio);
}
