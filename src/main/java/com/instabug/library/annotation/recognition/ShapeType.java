package com.instabug.library.annotation.recognition;

/**
 * The type of shape, like RECT, OVAL, ARROW, LINE.
 */
public final class ShapeType {

    /**
     * Plain int codes compared with ==; NONE marks a rejected stroke.
     */
    public static final int ARROW = 0x1;
    public static final int RECT = 0x2;
    public static final int OVAL = 0x3;
    public static final int LINE = 0x4;
    public static final int NONE = 0x5;

}
