/*
 * Single-method callback that hands the implementer a fragment tag string.
 */
package com.obnelio.staller_android.callback;

public interface BackpressCallback {
    void onFragmentDetached(String tag);
}
