/*
 * hitRequest takes request parameters and reports progress, errors, no connectivity or success
 * through the listener. Each callback carries the request's parseType.
 */
package com.obnelio.staller_android.api;

public interface ApiInteractor {

    void hitRequest(Object apiParameters, OnApiFinishedListener apiFinishedListener);

    interface OnApiFinishedListener {

        void showProgress(int parseType);

        void onErrorData(Throwable error, int parseType);

        void onNoInternet(int parseType);

        void onSuccessData(String response, int parseType);

        void onSuccessException(String error, Throwable exception, int parseType);
    }

}
