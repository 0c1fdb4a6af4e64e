package com.instabug.library.annotation.recognition;

import android.graphics.Path;

/**
 * Represent path segment for recognizing the doodle shape
 */
public final class PathSegment {
    /**
     * Template outline in 28x28 grid coordinates; position is its left inset divided by 28.
     */
    Path path = new Path();
    float position;
}
