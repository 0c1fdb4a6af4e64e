/*
 * Holds the measurements from scoring one rotated template against the user's stroke, plus the
 * stroke's own pixel counts per half. Candidates are ranked by shared-pixel count through
 * compareTo, which is what Collections.max uses to pick a best fit.
 */
package com.instabug.library.annotation.recognition;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * Represents a candidate for matching score.
 */
@SuppressFBWarnings({"EQ_COMPARETO_USE_OBJECT_EQUALS", "UUF_UNUSED_FIELD", "URF_UNREAD_FIELD"})
public final class ShapeCandidate implements Comparable<ShapeCandidate> {

    int angle;
    float offset;

    int count;
    float overlapRatio;
    float outsideRatio;
    float score;

    int leftCount;
    int rightCount;
    int topCount;
    int bottomCount;

    float pathLength;

    // Compares just by count.
    @Override
    public final int compareTo(final ShapeCandidate other) {
        if (other.count > count) {
            return -1;
        } else if (other.count < count) {
            return 1;
        } else {
            return 0;
        }
    }

    // Ties, including an empty stroke, resolve to TOP; only the top and bottom halves are
    // compared.
    public final int getSide() {
        if (bottomCount > topCount) {
            return Side.BOTTOM;
        } else {
            return Side.TOP;
        }
    }

    public static final class Side {

        public static final int LEFT = 1;
        public static final int TOP = 2;
        public static final int RIGHT = 3;
        public static final int BOTTOM = 4;

    }

}
