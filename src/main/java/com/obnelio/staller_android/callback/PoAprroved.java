/*
 * Single-method callback that passes one integer status to the implementer.
 */
package com.obnelio.staller_android.callback;

public interface PoAprroved {
    public void approved_status(int status);
}
