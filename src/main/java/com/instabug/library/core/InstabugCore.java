package com.instabug.library.core;

import com.instabug.library.Feature;
import com.instabug.library.FeaturesManager;
import com.instabug.library.Instabug;

/**
 * The core state the SDK's modules read: feature states and the user's identity.
 */
public class InstabugCore {

    public static Feature.State getFeatureState(Feature feature) {
        return FeaturesManager.getInstance().getFeatureState(feature);
    }

    /**
     * The name the user was identified by; null while no name was given.
     */
    public static String getIdentifiedUsername() {
        return Instabug.getUserName();
    }

    public static boolean isFeaturesFetchedBefore() {
        return FeaturesManager.getInstance().isFeaturesFetched();
    }
}
