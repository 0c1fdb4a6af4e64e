/*
 * Notifies a listener that a feature request operation has completed.
 */
package com.instabug.featuresrequest.callbacks;

public interface FeatureRequestCallback {
    void onCompleted();
}
