/*
 * Callback contract with a single hook for changes in list data.
 */
package com.instabug.featuresrequest.ui.list.view;

public interface FeatureRequestListListener {
    void onDataChanged();
}
