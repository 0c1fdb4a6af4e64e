/*
 * Takes request parameters through validateToHitRequest, and provides onDestroy for teardown.
 */
package com.obnelio.staller_android.api;

public interface ApiViewPresenter{

    void validateToHitRequest(Object apiParams);

    void onDestroy();
}
