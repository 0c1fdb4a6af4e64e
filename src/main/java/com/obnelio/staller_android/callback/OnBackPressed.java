/*
 * Single-method callback whose implementer returns a boolean result to the caller.
 */
package com.obnelio.staller_android.callback;

public interface OnBackPressed {
    public boolean onBackPressed();
}
