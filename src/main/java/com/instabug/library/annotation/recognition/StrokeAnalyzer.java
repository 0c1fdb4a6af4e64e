/*
 * Normalizes one stroke into a 28 by 28 box, rasterizes it, and measures how well rotated
 * rectangle, oval and arrow templates cover it. The constructor records the stroke's length and
 * per-half pixel counts once, and every scoring call reuses them while drawing a template and the
 * stroke on a fresh bitmap. The shared paint gets its colour reset before each draw, and rectangle
 * and oval templates are cached in static lists.
 */
package com.instabug.library.annotation.recognition;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;

import com.instabug.library.core.eventbus.coreeventbus.BugReportingBridge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Perform analysis on one stroke, drawn on a 28x28 grid.
 */
public class StrokeAnalyzer {

    private static List<PathSegment> rectSamples;
    private static List<PathSegment> ovalSamples;

    private final Path path;

    private float pathLength;

    private Paint paint = new Paint();

    private int pixelCount;
    private int topPixels;
    private int leftPixels;
    private int bottomPixels;
    private int rightPixels;

    public StrokeAnalyzer(Path path) {
        // Stroke width 2 so thin lines cover whole pixels; the colour tests below compare drawn
        // pixels for exact equality with the paint colour.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f);

        this.path = PathUtils.normalize(path);
        measurePath(this.path);
    }

    private void measurePath(final Path path) {
        PathMeasure pathMeasure = new PathMeasure(path, false);
        pathLength = pathMeasure.getLength();

        final int pixels = 28 * 28;
        Bitmap scaleBitmap = Bitmap.createBitmap(28, 28, Bitmap.Config.ARGB_8888);
        Canvas scaleCanvas = new Canvas(scaleBitmap);
        paint.setColor(Color.RED);
        scaleCanvas.drawPath(path, paint);

        int[] argb = new int[pixels];
        scaleBitmap.getPixels(argb, 0, 28, 0, 0, 28, 28);

        for (int i = 0; i < argb.length; i++) {
            if (argb[i] == Color.RED) {
                pixelCount++;

                // An index below 14*28 = 392 means rows 0 to 13, the top half; i % 28 is the
                // column, so columns 0 to 13 are the left half.
                if (i < 14 * 28) {
                    topPixels++;
                } else {
                    bottomPixels++;
                }
                if (i % 28 < 14) {
                    leftPixels++;
                } else {
                    rightPixels++;
                }

            }
        }
    }

    /**
     * The template is drawn black first and its pixels counted as totalPixels; the stroke then
     * goes on top in half-transparent white, so each pixel ends up shared, stroke-only
     * (0x80FFFFFF) or template-only (black).
     */
    private ShapeCandidate scoreCandidate(final Path candidate, final Path fit) {
        final int bgColor = Color.BLACK;
        final int pathColor = 0x80FFFFFF;

        Bitmap scaleBitmap = Bitmap.createBitmap(28, 28, Bitmap.Config.ARGB_8888);
        Canvas scaleCanvas = new Canvas(scaleBitmap);
        paint.setColor(Color.BLACK);
        scaleCanvas.drawPath(candidate, paint);

        final int pixels = 28 * 28;
        int[] argb = new int[pixels];
        scaleBitmap.getPixels(argb, 0, 28, 0, 0, 28, 28);
        int totalPixels = 0;
        for (int color : argb) {
            if (color == bgColor) {
                totalPixels++;
            }
        }

        paint.setColor(pathColor);
        scaleCanvas.drawPath(fit, paint);
        scaleBitmap.getPixels(argb, 0, scaleBitmap.getWidth(), 0, 0, 28, 28);

        ShapeCandidate shapeCandidate = new ShapeCandidate();
        int overlap = 0;
        float overlapCount = 0;
        float offPath = 0;
        float match;
        // The semi-transparent white stroke over black blends into 0xff808080
        for (int color : argb) {
            if (color == 0xff808080) {
                overlap++;
            } else if (color == pathColor) {
                overlapCount++;
            } else if (color == bgColor) {
                offPath++;
            }
        }

        shapeCandidate.count = overlap;
        // overlapRatio is the share of the stroke lying off the template, outsideRatio the share
        // of the template left uncovered; a stroke with no pixels gives 0 over 0, so NaN.
        shapeCandidate.overlapRatio = overlapCount / pixelCount;
        shapeCandidate.outsideRatio = offPath / totalPixels;
        match = (1 - shapeCandidate.outsideRatio);
        match += (1 - shapeCandidate.overlapRatio);
        match += ((float) overlap) / totalPixels;
        // The score averages three fractions in 0..1. Example: template 100 pixels, stroke 80, 60
        // shared gives overlap 60, overlapCount 20, offPath 40, ratios 0.25 and 0.4, score (0.6 +
        // 0.75 + 0.6) / 3 = 0.65.
        match /= 3f;
        shapeCandidate.score = match;
        // Stroke-wide counts are copied into every candidate so later classification can read them
        // from whichever one is chosen.
        shapeCandidate.leftCount = leftPixels;
        shapeCandidate.topCount = topPixels;
        shapeCandidate.rightCount = rightPixels;
        shapeCandidate.bottomCount = bottomPixels;
        shapeCandidate.pathLength = pathLength;
        return shapeCandidate;
    }

    /**
     * @param shapeType the shape to fit. Either ShapeType.RECT or ShapeType.OVAL.
     *
     * @return The best scoring candidate.
     */
    public final ShapeCandidate findBestMatch(final int shapeType) {
        List<ShapeCandidate> scores = new ArrayList<>();
        for (PathSegment segment : getSamples(shapeType)) {
            // Rectangles and ovals repeat after 180 degrees, so angles 0 to 170 in 10-degree steps
            // cover every orientation.
            for (int degrees = 0; degrees < 180; degrees += 10) {
                final Path rotatedFit = PathUtils.rotate(segment.path, degrees);
                ShapeCandidate score = scoreCandidate(rotatedFit, this.path);
                score.angle = degrees;
                score.offset = segment.position;
                scores.add(score);
                if (shapeType == ShapeType.OVAL && segment.position == 0) {
                    break;
                }
            }
        }

        // Picks by shared-pixel count through compareTo, not by score; the score travels with the
        // winner for ShapeDetector to compare.
        final ShapeCandidate bestScore = Collections.max(scores);
        averageScore(scores);

        return bestScore;
    }

    public final ShapeCandidate findArrow() {
        final Path scaledPath = this.path;

        List<ShapeCandidate> scores = new ArrayList<>();

        // The template is a horizontal arrow across the box's middle row with the tip on the
        // right; the barbs come from passing length 9 and the shaft angle plus 225 and 135 degrees
        // to polarPoint.
        PointF arrowTail = new PointF(0, 14);
        PointF arrowTip = new PointF(28, 14);
        float arrowAngle = BugReportingBridge.angleDegrees(arrowTip.x, arrowTip.y, arrowTail.x, arrowTail.y);
        PointF l1 = BugReportingBridge.polarPoint(9f, 225 + arrowAngle, arrowTip);
        PointF l2 = BugReportingBridge.polarPoint(9f, arrowAngle + 135, arrowTip);

        Path arrow = new Path();
        arrow.moveTo(arrowTail.x, arrowTail.y);
        arrow.lineTo(arrowTip.x, arrowTip.y);
        arrow.moveTo(l1.x, l1.y);
        arrow.lineTo(arrowTip.x, arrowTip.y);
        arrow.lineTo(l2.x, l2.y);

        // Arrows need the full 360 degrees because direction matters; candidate i has angle 10*i,
        // which the index arithmetic below relies on.
        for (int degrees = 0; degrees < 360; degrees += 10) {
            final Path rotatedFit = PathUtils.rotate(arrow, degrees);
            ShapeCandidate score = scoreCandidate(rotatedFit, scaledPath);
            score.angle = degrees;
            scores.add(score);
        }

        final ShapeCandidate maxCandidate = max(scores);
        ShapeCandidate bestScore;
        // Winners within 20 degrees of horizontal in either direction are kept as found.
        if ((maxCandidate.angle >= 0 && maxCandidate.angle <= 20)
                || (maxCandidate.angle <= 360 && maxCandidate.angle >= 340)
                || (maxCandidate.angle >= 160 && maxCandidate.angle <= 200)) {
            bestScore = maxCandidate;
        } else if ((maxCandidate.angle > 180 && maxCandidate.getSide() == ShapeCandidate.Side.TOP)
                || (maxCandidate.angle < 180 && maxCandidate.getSide() == ShapeCandidate.Side.BOTTOM)) {
            // Reached when an angle above 180 pairs with more top pixels, or one below 180 with
            // more bottom pixels (ties count as TOP); the winner is kept.
            bestScore = maxCandidate;
        } else if (maxCandidate.angle < 180) {
            // Otherwise take the candidate pointing the opposite way
            bestScore = scores.get((180 + maxCandidate.angle) / 10);
        } else {
            // Example of the flip: angle 70 gives index 25, angle 250; angle 250 gives index 7,
            // angle 70.
            bestScore = scores.get((maxCandidate.angle - 180) / 10);
        }

        averageScore(scores);

        return bestScore;
    }

    private static ShapeCandidate max(List<ShapeCandidate> scores) {
        return Collections.max(scores);
    }

    private static float averageScore(List<ShapeCandidate> scores) {
        float averageFit = 0;
        for (ShapeCandidate score : scores) {
            averageFit += score.score;
        }
        averageFit /= scores.size();
        return averageFit;
    }

    /**
     * Builds a type's templates on first request and caches them; later calls return the same
     * list. Each of 12 templates trims 1 unit from both sides, so widths run 26 down to 4 at
     * height 28, and position is the left inset over 28, from 1/28 to 12/28. Any other type caches
     * nothing and returns null.
     */
    private static List<PathSegment> getSamples(final int shapeType) {
        List<PathSegment> output = null;
        if (shapeType == ShapeType.RECT) {
            if (rectSamples != null) {
                return rectSamples;
            } else {
                rectSamples = new ArrayList<>();
                output = rectSamples;
            }
        } else if (shapeType == ShapeType.OVAL) {
            if (ovalSamples != null) {
                return ovalSamples;
            } else {
                ovalSamples = new ArrayList<>();
                output = ovalSamples;
            }
        }

        final RectF boundsF = new RectF(0, 0, 28, 28);

        final int padding = 1;
        final int maxOffset = 12;
        for (int offset = 0; offset < maxOffset; offset++) {
            PathSegment segment = new PathSegment();

            boundsF.left += padding;
            boundsF.right -= padding;

            if (shapeType == ShapeType.RECT) {
                segment.path.addRect(boundsF, Path.Direction.CW);
                rectSamples.add(segment);
            } else if (shapeType == ShapeType.OVAL) {
                segment.path.addOval(boundsF, Path.Direction.CW);
                ovalSamples.add(segment);
            }
            segment.position = boundsF.left / 28;
        }

        if (shapeType == ShapeType.RECT) {
            return rectSamples;
        } else if (shapeType == ShapeType.OVAL) {
            return ovalSamples;
        }
        return output;
    }

}
