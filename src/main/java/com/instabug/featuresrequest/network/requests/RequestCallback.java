package com.instabug.featuresrequest.network.requests;

/**
 * The answer of a feature request call: the parsed result, or the error.
 */
public interface RequestCallback<T> {
    void onSucceeded(T response);

    void onFailed(Throwable error);
}
