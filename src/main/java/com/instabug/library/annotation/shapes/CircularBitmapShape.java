/*
 * Draws a bitmap as a magnified circular annotation that is hit-tested and resized as a circle.
 * drawCircleBitmap renders the image and stores the circle's center, radius and handle point in
 * fields. hitTest and drawHandles read those fields, so they follow the last draw. The shape has
 * no stroke path, draws no corners and shows a single handle.
 */
package com.instabug.library.annotation.shapes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import com.instabug.library.Instabug;
import com.instabug.library.annotation.AnnotationRect;
import com.instabug.library.annotation.ControlPoint;
import com.instabug.library.core.eventbus.coreeventbus.BugReportingBridge;

public final class CircularBitmapShape extends BitmapShape {

    private float centerX;
    private float centerY;
    private float radius;
    private PointF handle;

    public CircularBitmapShape(Bitmap bitmap) {
        super(Color.RED);
        this.bitmap = bitmap;
    }

    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public final void drawCircleBitmap(Canvas canvas, Bitmap circleBitmap, float annotationLeft, float annotationTop) {
        float borderSize = 2;
        float circlePadding = 6;
        int circleColor = 0xFF424242;

        // Integer halves: a 101x80 bitmap gives radius min(50, 40) = 40 and center (50.5 + left,
        // 40 + top).
        radius = Math.min(circleBitmap.getWidth() / 2, circleBitmap.getHeight() / 2);
        centerX = circleBitmap.getWidth() / 2.0f + annotationLeft;
        centerY = circleBitmap.getHeight() / 2.0f + annotationTop;
        // Kept for drawHandles, which puts its only handle here.
        handle = BugReportingBridge.polarPoint(radius, 45f, new PointF(centerX, centerY));
        int bitmapWidth = circleBitmap.getWidth();
        int bitmapHeight = circleBitmap.getHeight();

        // Scale the image up according to padding and border
        int scaleFactor = 200;
        // At 200 the offsets equal half the original size, so cropping back to the original size
        // keeps the middle half at 2x: 100x80 scales to 200x160 and is cropped from (50, 40).
        int scaledWidth = bitmapWidth * scaleFactor / 100;
        int scaledHeight = bitmapHeight * scaleFactor / 100;
        int scaledLeft = Math.abs(scaledWidth - bitmapWidth) / 2;
        int scaledTop = Math.abs(scaledHeight - bitmapHeight) / 2;

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(circleBitmap, scaledWidth, scaledHeight, true);
        Bitmap croppedBitmap = Bitmap.createBitmap(scaledBitmap, scaledLeft, scaledTop, bitmapWidth, bitmapHeight);

        // Circle drawing
        Rect outputRect = new Rect(0, 0, croppedBitmap.getWidth(), croppedBitmap.getHeight());
        // A negative inset grows the rect by the 6 px padding per side: a 100x80 crop gives (-6,
        // -6, 106, 86), so the output bitmap is 112x92.
        outputRect.inset((int) -circlePadding, (int) -circlePadding);
        Bitmap circledBitmap = Bitmap.createBitmap(outputRect.width(), outputRect.height(), Bitmap.Config.ARGB_8888);

        Canvas circleCanvas = new Canvas(circledBitmap);
        Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circleCanvas.drawARGB(0, 0, 0, 0);
        circlePaint.setColor(circleColor);
        // These locals shadow the fields; in the example they give centerX 50, centerY 40 and
        // circleRadius 40.
        float centerX = outputRect.centerX();
        float centerY = outputRect.centerY();
        float circleRadius = Math.min(centerX, centerY);
        circleCanvas.drawCircle(centerX, centerY, circleRadius, circlePaint);

        // SRC_IN keeps the bitmap only where the grey circle was painted, so pixels outside it
        // stay transparent.
        circlePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        circleCanvas.drawBitmap(croppedBitmap, null, outputRect, circlePaint);

        Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(Color.BLACK);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);

        circleCanvas.drawCircle(centerX, centerY, circleRadius - borderSize, borderPaint);
        canvas.drawBitmap(circledBitmap, annotationLeft, annotationTop, null);
    }

    @Override
    public final boolean hitTest(PointF point, AnnotationRect source) {
        // Uses the circle from the last drawCircleBitmap call, clipped to its bounds; the point is
        // truncated to int.
        Region r = new Region();
        RectF bounds = new RectF();
        Path p = new Path();
        p.addCircle(centerX, centerY, radius, Path.Direction.CW);
        p.computeBounds(bounds, true);
        r.setPath(p, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

        return r.contains((int) point.x, (int) point.y);
    }

    @Override
    public final void drawCorners(Canvas canvas, PointF topLeft, PointF topRight, PointF bottomRight, PointF bottomLeft) {
        // Do nothing
    }

    /**
     * Returns null, so callers of getPath on this shape must handle null.
     */
    @Override
    public final Path getPath(AnnotationRect source) {
        // No path
        return null;
    }

    @Override
    public final void resize(AnnotationRect source, AnnotationRect out, boolean keepRatio) {
        if (Math.abs(out.width() - source.width()) < 1 && Math.abs(out.height() - source.height()) < 1) {
            out.set(source);
            return;
        }

        // The larger ratio scales both axes, so out keeps its own aspect whatever keepRatio is:
        // source 200x100 and out 100x100 give scale 2, and out becomes 200x200 about its center.
        float scale = Math.max(source.width() / out.width(), source.height() / out.height());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale, out.centerX(), out.centerY());
        matrix.mapRect(out);
    }

    @Override
    public final void drawHandles(Canvas canvas, AnnotationRect source, ControlPoint[] handles) {
        // Only handle 2 is drawn, at the point drawCircleBitmap stored, so handles needs at least
        // three entries.
        handles[2].setPosition(handle);
        handles[2].setColor(Instabug.getPrimaryColor());
        handles[2].draw(canvas);
    }
}
