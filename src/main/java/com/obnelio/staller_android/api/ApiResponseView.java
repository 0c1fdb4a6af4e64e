/*
 * The view's side of a request: the same callbacks as the listener, plus hideProgress, each with a
 * parseType.
 */
package com.obnelio.staller_android.api;

public interface ApiResponseView {

    void showProgress(int parseType);

    void hideProgress(int parseType);

    void onErrorData(Throwable error, int parseType);

    void onNoInternet(int parseType);

    void onSuccessData(String response, int parseType);

    void onSuccessException(String error, Throwable exception, int parseType);
}
