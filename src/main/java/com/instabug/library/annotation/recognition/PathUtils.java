/*
 * Fits strokes into a 28 by 28 unit box so shapes of any size can be compared; rotate renormalizes
 * so a turned shape fills the box again.
 */
package com.instabug.library.annotation.recognition;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Isolated path manipulation utility functions
 */
public final class PathUtils {

    private static final RectF BOUNDS = new RectF(0, 0, 28, 28);

    public static Path normalize(final Path path) {
        final Path output = new Path(path);
        final RectF src = new RectF();
        output.computeBounds(src, true);
        final Matrix m = new Matrix();
        // CENTER scales uniformly and centres: a 100 by 50 stroke becomes 28 by 14, shifted down
        // 7.
        m.setRectToRect(src, BOUNDS, Matrix.ScaleToFit.CENTER);
        output.transform(m);
        return output;
    }

    public static Path rotate(final Path path, final int degrees) {
        final Path output = new Path(path);
        final Matrix m = new Matrix();
        m.postRotate(degrees, 14f, 14f);
        output.transform(m);
        return normalize(output);
    }
}
