/*
 * Scores the stroke against oval, arrow and rectangle templates, classifies it by whichever scores
 * highest, then rejects weak fits as NONE. Ties go to the later branch, so an equal rect and oval
 * score yields OVAL.
 */
package com.instabug.library.annotation.recognition;

import android.graphics.Path;

/**
 * Detect shapes like arrows, rectangles, circles in user drawn doodles.
 */
public final class ShapeDetector {

    public static ShapeResult detect(final Path path) {
        ShapeResult result = new ShapeResult();
        StrokeAnalyzer analyzer = new StrokeAnalyzer(path);

        ShapeCandidate oval = analyzer.findBestMatch(ShapeType.OVAL);
        ShapeCandidate arrow = analyzer.findArrow();
        ShapeCandidate rect = analyzer.findBestMatch(ShapeType.RECT);

        if ((arrow.score > rect.score) && (arrow.score > oval.score)) {
            // NONE when more than half the stroke's pixels lie off the template or more than half
            // the template is left uncovered.
            if ((arrow.overlapRatio > 0.5f) || (arrow.outsideRatio > 0.5f)) {
                result.type = ShapeType.NONE;
            } else if (arrow.pathLength < 100f) {
                // Pixel counts balanced within 10 on both axes, e.g. top 40 and bottom 35,
                // classify the stroke as LINE.
                if (Math.abs(arrow.topCount - arrow.bottomCount) < 10 &&
                        Math.abs(arrow.rightCount - arrow.leftCount) < 10) {
                    result.type = ShapeType.LINE;
                } else {
                    result.type = ShapeType.ARROW;
                }
                result.angle = arrow.angle;
            } else {
                result.type = ShapeType.NONE;
            }
        } else if (rect.score > oval.score) {
            if ((rect.overlapRatio > 0.5f) || (rect.outsideRatio > 0.5f)) {
                result.type = ShapeType.NONE;
            } else {
                result.type = ShapeType.RECT;
                result.angle = rect.angle;
                result.offset = rect.offset;
            }
        } else {
            if ((oval.overlapRatio > 0.5f) || (oval.outsideRatio > 0.5f)) {
                result.type = ShapeType.NONE;
            } else {
                result.type = ShapeType.OVAL;
                result.angle = oval.angle;
                result.offset = oval.offset;
            }
        }
        return result;
    }

    public static final class ShapeResult {
        public int type;
        public int angle;
        public float offset;

    }
}
