/*
 * Single-method callback that passes one boolean flag to the implementer.
 */
package com.obnelio.staller_android.callback;

public interface DetectScroll {

    public void scroll_down_status(boolean scroll_status);

}
