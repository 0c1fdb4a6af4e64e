/*
 * Rectangle annotation that can be drawn at an angle. For a rotated angle, the four corners are
 * derived once from the axis-aligned bounds and flagged with cornersValid. After that, the corner
 * setters move one corner and realign the others, updateBounds recomputes the bounds from the
 * shared path, and translate shifts corners and bounds together. The path field is rebuilt on each
 * getPath call, and hitTest for rotated shapes samples it, so hits follow the last path built. For
 * unrotated angles the bounds alone define the rectangle, its handles and its hit area.
 */
package com.instabug.library.annotation.shapes;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.annotation.ColorInt;

import com.instabug.library.annotation.AnnotationRect;
import com.instabug.library.annotation.ControlPoint;
import com.instabug.library.core.eventbus.coreeventbus.BugReportingBridge;

public class RotatableRectShape extends AnnotationShape {

    /**
     * Reused for every build and reset by buildPath, so a Path returned by getPath changes on the
     * next build.
     */
    protected Path path;
    /**
     * Degrees; isRotated treats 0, 90 and 180 as unrotated.
     */
    protected int rotationAngle;

    public RotatableRectShape(@ColorInt int color, float strokeWidth, int rotationAngle) {
        super(color, strokeWidth);
        this.path = new Path();
        this.rotationAngle = rotationAngle;
    }

    @Override
    public void drawRotated(Canvas canvas, AnnotationRect source, AnnotationRect out) {
        // The corners go to out and only out's flag is set, but drawing goes through
        // getPath(source), which derives them again on source if source's flag is still false.
        if (isRotated() && !source.cornersValid) {
            out.cornersValid = true;

            float cX = source.centerX();
            float cY = source.centerY();
            PointF tl = BugReportingBridge.rotatePoint(cX, cY, rotationAngle, new PointF(source.left, source.top));
            PointF tr = BugReportingBridge.rotatePoint(cX, cY, rotationAngle, new PointF(source.right, source.top));
            PointF br = BugReportingBridge.rotatePoint(cX, cY, rotationAngle,
                    new PointF(source.right, source.bottom));
            PointF bl = BugReportingBridge.rotatePoint(cX, cY, rotationAngle,
                    new PointF(source.left, source.bottom));

            out.topLeft.set(tl);
            out.topRight.set(tr);
            out.bottomRight.set(br);
            out.bottomLeft.set(bl);
        }

        drawShape(canvas, source);
    }

    @Override
    public void drawCorners(Canvas canvas, PointF topLeft, PointF topRight,
                            PointF bottomRight, PointF bottomLeft) {
        // Don't draw shape corners
    }

    @Override
    public boolean hitTest(PointF point, AnnotationRect source) {
        // The unrotated hit area is a band reaching 50 px inside and 50 px outside the edges. For
        // bounds (100,100,300,300), the point (120,200) hits, while (200,200) falls in the inner
        // rect and misses. If a side is under 100 px the inner rect is empty, its contains is
        // false, and the whole grown rect counts.
        if (!isRotated()) {
            RectF block = new RectF(source);
            block.inset(50, 50);
            RectF interact = new RectF(source);
            interact.inset(-50, -50);

            return interact.contains(point.x, point.y) && !block.contains(point.x, point.y);
        } else {
            // The rotated case hits when any point sampled from the last built path lies in a
            // 100x100 box centered on the touch.
            RectF circle = new RectF(point.x - 50, point.y - 50, point.x + 50, point.y + 50);

            for (PointF p : BugReportingBridge.samplePath(path)) {
                if (circle.contains(p.x, p.y)) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public void resize(AnnotationRect source, AnnotationRect out, boolean keepRatio) {
        // A rotated shape resizes only with keepRatio; otherwise out is left unchanged.
        if (isRotated() && !keepRatio) {
            return;
        }
        out.set(source);
    }

    @Override
    public final void drawHandles(Canvas canvas, AnnotationRect source, ControlPoint[] handles) {
        // Needs at least four handles. Unrotated shapes use the bounds; rotated ones use the
        // stored corners, which hold only after getPath or drawRotated has derived them.
        if (!isRotated()) {
            handles[0].setPosition(source.left, source.top);
            handles[1].setPosition(source.right, source.top);
            handles[2].setPosition(source.right, source.bottom);
            handles[3].setPosition(source.left, source.bottom);
        } else {
            handles[0].setPosition(source.topLeft.x, source.topLeft.y);
            handles[1].setPosition(source.topRight.x, source.topRight.y);
            handles[2].setPosition(source.bottomRight.x, source.bottomRight.y);
            handles[3].setPosition(source.bottomLeft.x, source.bottomLeft.y);
        }

        int color = paint.getColor();
        for (int i = 0; i < handles.length; i++) {
            handles[i].setColor(color);
            handles[i].draw(canvas);
        }
    }

    @Override
    public final void translate(AnnotationRect out, AnnotationRect source, int deltaX, int deltaY) {
        // Corners and bounds move by the same delta and cornersValid is untouched, so the shifted
        // corners are kept rather than derived again.
        out.topLeft.set(source.topLeft.x + deltaX, source.topLeft.y + deltaY);
        out.topRight.set(source.topRight.x + deltaX, source.topRight.y + deltaY);
        out.bottomRight.set(source.bottomRight.x + deltaX, source.bottomRight.y + deltaY);
        out.bottomLeft.set(source.bottomLeft.x + deltaX, source.bottomLeft.y + deltaY);

        out.left = source.left + deltaX;
        out.top = source.top + deltaY;
        out.right = source.right + deltaX;
        out.bottom = source.bottom + deltaY;
    }

    /**
     * This has no effect unless rotated. Afterwards, bounds are taken from path rebuilt from the corners.
     */
    public final void setTopLeft(float x, float y, AnnotationRect out) {
        // The private setter ends by running the opposite corner's setter, so both neighbors end
        // up aligned to it as well; updateBounds must follow because the corners have moved.
        if (isRotated()) {
            setTopLeft(x, y, out, true);
            updateBounds(out);
        }
    }

    /**
     * Sets topLeft, then hands topRight to polarOffset with rotationAngle when topLeft has a
     * smaller x or y, else with +180, and bottomLeft with +90 or +270. Each offset uses the
     * distance pointLineDistance returns. If the moved corner equals a neighbor in both x and y,
     * neither branch runs and that neighbor stays put.
     */
    private void setTopLeft(float x, float y, AnnotationRect out, boolean adjustOthers) {
        out.topLeft.set(x, y);
        float altLength;

        // Adjust topRight
        altLength = (float) BugReportingBridge.pointLineDistance(out.bottomRight, out.topRight, out.topLeft);
        if (out.topLeft.x < out.topRight.x || out.topLeft.y < out.topRight.y) {
            BugReportingBridge.polarOffset(altLength, rotationAngle, out.topLeft, out.topRight);
        } else if (out.topLeft.x > out.topRight.x || out.topLeft.y > out.topRight.y) {
            BugReportingBridge.polarOffset(altLength, rotationAngle + 180, out.topLeft, out.topRight);
        }

        // Adjust bottomLeft
        altLength = (float) BugReportingBridge.pointLineDistance(out.bottomRight, out.bottomLeft, out.topLeft);
        if (out.topLeft.y < out.bottomLeft.y || out.topLeft.x > out.bottomLeft.x) {
            BugReportingBridge.polarOffset(altLength, rotationAngle + 90, out.topLeft, out.bottomLeft);
        } else if (out.topLeft.y > out.bottomLeft.y || out.topLeft.x < out.bottomLeft.x) {
            BugReportingBridge.polarOffset(altLength, rotationAngle + 270, out.topLeft, out.bottomLeft);
        }

        if (adjustOthers) {
            // Passing false stops the recursion, since setBottomRight would otherwise call back
            // into setTopLeft without end; this pass realigns topRight and bottomLeft against
            // bottomRight.
            setBottomRight(out.bottomRight.x, out.bottomRight.y, out, false);
        }
    }

    public final void setTopRight(float x, float y, AnnotationRect out) {
        if (isRotated()) {
            setTopRight(x, y, out, true);
            updateBounds(out);
        }
    }

    /**
     * Same scheme: topLeft is offset along the top edge at +180 or rotationAngle, bottomRight
     * along the side at +90 or +270, then setBottomLeft realigns from the opposite corner.
     */
    private void setTopRight(float x, float y, AnnotationRect out, boolean adjustOthers) {
        out.topRight.set(x, y);
        float altLength;

        // Adjust topLeft
        altLength = (float) BugReportingBridge.pointLineDistance(out.bottomLeft, out.topLeft, out.topRight);
        if (out.topRight.x > out.topLeft.x || out.topRight.y > out.topLeft.y) {
            BugReportingBridge.polarOffset(altLength, rotationAngle + 180, out.topRight, out.topLeft);
        } else if (out.topRight.x < out.topLeft.x || out.topRight.y < out.topLeft.y) {
            BugReportingBridge.polarOffset(altLength, rotationAngle, out.topRight, out.topLeft);
        }

        //Adjust bottomRight
        altLength = (float) BugReportingBridge.pointLineDistance(out.bottomLeft, out.bottomRight, out.topRight);
        if (out.topRight.y < out.bottomRight.y || out.topRight.x > out.bottomRight.x) {
            BugReportingBridge.polarOffset(altLength, rotationAngle + 90, out.topRight, out.bottomRight);
        } else if (out.topRight.y > out.bottomRight.y || out.topRight.x < out.bottomRight.x) {
            BugReportingBridge.polarOffset(altLength, rotationAngle + 270, out.topRight, out.bottomRight);
        }

        if (adjustOthers) {
            setBottomLeft(out.bottomLeft.x, out.bottomLeft.y, out, false);
        }
    }

    public final void setBottomRight(float x, float y, AnnotationRect out) {
        if (isRotated()) {
            setBottomRight(x, y, out, true);
            updateBounds(out);
        }
    }

    /**
     * topRight is offset at +270 or +90 and bottomLeft along the bottom edge at +180 or
     * rotationAngle, then setTopLeft realigns from the opposite corner.
     */
    private void setBottomRight(float x, float y, AnnotationRect out, boolean adjustOthers) {
        out.bottomRight.set(x, y);
        float altLength;

        // Adjust topRight
        altLength = (float) BugReportingBridge.pointLineDistance(out.topLeft, out.topRight, out.bottomRight);
        if (out.bottomRight.y > out.topRight.y || out.bottomRight.x < out.topRight.x) {
            BugReportingBridge.polarOffset(altLength, rotationAngle + 270, out.bottomRight, out.topRight);
        } else if (out.bottomRight.y < out.topRight.y || out.bottomRight.x > out.topRight.x) {
            BugReportingBridge.polarOffset(altLength, rotationAngle + 90, out.bottomRight, out.topRight);
        }

        // Adjust bottomLeft
        altLength = (float) BugReportingBridge.pointLineDistance(out.topLeft, out.bottomLeft, out.bottomRight);
        if (out.bottomRight.x > out.bottomLeft.x || out.bottomRight.y > out.bottomLeft.y) {
            BugReportingBridge.polarOffset(altLength, rotationAngle + 180, out.bottomRight, out.bottomLeft);
        } else if (out.bottomRight.x < out.bottomLeft.x || out.bottomRight.y < out.bottomLeft.y) {
            BugReportingBridge.polarOffset(altLength, rotationAngle, out.bottomRight, out.bottomLeft);
        }

        if (adjustOthers) {
            setTopLeft(out.topLeft.x, out.topLeft.y, out, false);
        }
    }

    public final void setBottomLeft(float x, float y, AnnotationRect out) {
        if (isRotated()) {
            setBottomLeft(x, y, out, true);
            updateBounds(out);
        }
    }

    /**
     * topLeft is offset at +270 or +90 and bottomRight at rotationAngle or +180, then setTopRight
     * realigns from the opposite corner.
     */
    private void setBottomLeft(float x, float y, AnnotationRect out, boolean adjustOthers) {
        out.bottomLeft.set(x, y);
        float altLength;

        // Adjust topLeft
        altLength = (float) BugReportingBridge.pointLineDistance(out.topRight, out.topLeft, out.bottomLeft);
        if (out.bottomLeft.y > out.topLeft.y || out.bottomLeft.x < out.topLeft.x) {
            BugReportingBridge.polarOffset(altLength, rotationAngle + 270, out.bottomLeft, out.topLeft);
        } else if (out.bottomLeft.y < out.topLeft.y || out.bottomLeft.x > out.topLeft.x) {
            BugReportingBridge.polarOffset(altLength, rotationAngle + 90, out.bottomLeft, out.topLeft);
        }

        // Adjust bottomRight
        altLength = (float) BugReportingBridge.pointLineDistance(out.topRight, out.bottomRight, out.bottomLeft);
        if (out.bottomLeft.x < out.bottomRight.x || out.bottomLeft.y < out.bottomRight.y) {
            BugReportingBridge.polarOffset(altLength, rotationAngle, out.bottomLeft, out.bottomRight);
        } else if (out.bottomLeft.x > out.bottomRight.x || out.bottomLeft.y > out.bottomRight.y) {
            BugReportingBridge.polarOffset(altLength, rotationAngle + 180, out.bottomLeft, out.bottomRight);
        }

        if (adjustOthers) {
            setTopRight(out.topRight.x, out.topRight.y, out, false);
        }
    }

    /**
     * Bounds come from path with exact computation, after rebuilding it from out's corners.
     */
    private void updateBounds(AnnotationRect out) {
        // Corners (0,10), (10,0), (20,10), (10,20) give bounds (0,0,20,20), which replace out's
        // left, top, right and bottom.
        buildPath(out);
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        out.set(bounds);
    }

    @Override
    public final Path getPath(AnnotationRect source) {
        // Corners are derived only while the flag is false, so corners later set by the setters or
        // translate survive further calls.
        if (isRotated() && !source.cornersValid) {
            source.cornersValid = true;

            float cX = source.centerX();
            float cY = source.centerY();
            PointF tl = BugReportingBridge.rotatePoint(cX, cY, rotationAngle, new PointF(source.left, source.top));
            PointF tr = BugReportingBridge.rotatePoint(cX, cY, rotationAngle, new PointF(source.right, source.top));
            PointF br = BugReportingBridge.rotatePoint(cX, cY, rotationAngle, new PointF(source.right, source.bottom));
            PointF bl = BugReportingBridge.rotatePoint(cX, cY, rotationAngle, new PointF(source.left, source.bottom));

            source.topLeft.set(tl);
            source.topRight.set(tr);
            source.bottomRight.set(br);
            source.bottomLeft.set(bl);
        }

        buildPath(source);

        return path;
    }

    protected void buildPath(AnnotationRect source) {
        path.reset();

        // Unrotated shapes draw their bounds as a clockwise rect, so 90 and 180 look like 0;
        // rotated shapes draw a closed quad through the four corners in order.
        if (!isRotated()) {
            path.addRect(source, Path.Direction.CW);
        } else {
            path.moveTo(source.topLeft.x, source.topLeft.y);
            path.lineTo(source.topRight.x, source.topRight.y);
            path.lineTo(source.bottomRight.x, source.bottomRight.y);
            path.lineTo(source.bottomLeft.x, source.bottomLeft.y);
            path.close();
        }
    }

    protected void drawShape(Canvas canvas, AnnotationRect source) {
        canvas.drawPath(getPath(source), paint);
    }

    private boolean isRotated() {
        // Any other angle counts as rotated, for example 45 or 270.
        return rotationAngle != 0 && rotationAngle != 180 && rotationAngle != 90;
    }

}
