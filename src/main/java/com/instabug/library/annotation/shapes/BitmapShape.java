/*
 * Crops the held bitmap to the annotation's rounded bounds and passes that piece to the subclass's
 * drawCircleBitmap. Moving the shape only shifts its bounds. Nothing is drawn while no bitmap has
 * been set.
 */
package com.instabug.library.annotation.shapes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.ColorInt;

import com.instabug.library.annotation.AnnotationRect;

/**
 * A shape that shows part of a bitmap (the screenshot under it): the part inside the
 * annotation's bounds is handed to drawCircleBitmap at the bounds' top left.
 */
public abstract class BitmapShape extends AnnotationShape {

    protected Bitmap bitmap;

    public BitmapShape(@ColorInt int color) {
        super(color, 0);
    }

    public abstract void drawCircleBitmap(Canvas canvas, Bitmap bitmap, float annotationLeft, float annotationTop);

    @Override
    public void drawRotated(Canvas canvas, AnnotationRect rect, AnnotationRect temp) {
        if (bitmap == null) {
            return;
        }
        // Rounds the float bounds to whole pixels, so a left edge of 10.6 becomes 11.
        Rect crop = new Rect(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom));
        // intersect clips the crop to the bitmap and returns false when the two don't overlap;
        // crops narrower or shorter than 2 pixels are skipped as well.
        if (!crop.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || crop.width() < 2 || crop.height() < 2) {
            return;
        }
        Bitmap part = Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
        drawCircleBitmap(canvas, part, crop.left, crop.top);
    }

    @Override
    public void translate(AnnotationRect out, AnnotationRect source, int deltaX, int deltaY) {
        // All four edges move by the same delta, so width and height are kept.
        out.set(source.left + deltaX, source.top + deltaY, source.right + deltaX, source.bottom + deltaY);
    }
}
