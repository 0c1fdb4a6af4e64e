/*
 * Single-method callback that passes one boolean flag to the implementer.
 */
package com.obnelio.staller_android.callback;

public interface SpinnerDropActivate {
    public void drop_down_activate(boolean drop_down_status);
}
