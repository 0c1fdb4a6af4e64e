/*
 * Checks that ShapeDetector.detect classifies four hand-built paths as a rectangle, an oval, a
 * line and an arrow, judged by the type field of its result. Native graphics mode is set so Path
 * operations such as addOval produce real geometry for the detector to measure.
 */
package com.instabug.library.annotation.recognition;

import static org.junit.Assert.assertEquals;

import android.graphics.Path;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeRecognitionTest {

    @Test
    public void drawnStrokesAreRecognised() {
        Path rect = new Path();
        rect.moveTo(100, 100);
        rect.lineTo(400, 100);
        rect.lineTo(400, 300);
        rect.lineTo(100, 300);
        rect.lineTo(100, 100);
        assertEquals(ShapeType.RECT, ShapeDetector.detect(rect).type);

        Path oval = new Path();
        oval.addOval(new RectF(100, 100, 400, 300), Path.Direction.CW);
        assertEquals(ShapeType.OVAL, ShapeDetector.detect(oval).type);

        Path line = new Path();
        line.moveTo(100, 100);
        line.lineTo(400, 400);
        assertEquals(ShapeType.LINE, ShapeDetector.detect(line).type);

        // The arrow is a diagonal shaft up to the tip at (400, 100) plus two head strokes from
        // that tip: one drawn on from the shaft, the other started by a new moveTo.
        Path arrow = new Path();
        arrow.moveTo(100, 400);
        arrow.lineTo(400, 100);
        arrow.lineTo(300, 100);
        arrow.moveTo(400, 100);
        arrow.lineTo(400, 200);
        assertEquals(ShapeType.ARROW, ShapeDetector.detect(arrow).type);
    }
}
