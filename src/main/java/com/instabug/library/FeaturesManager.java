package com.instabug.library;

import java.util.EnumMap;
import java.util.Map;

/**
 * Holds the state of each feature. User steps and repro steps are on, white labeling is off.
 * The states are set when the SDK starts.
 */
public class FeaturesManager {

    private static FeaturesManager instance;

    private final Map<Feature, Feature.State> states = new EnumMap<>(Feature.class);
    private boolean fetched;

    private FeaturesManager() {
        states.put(Feature.TRACK_USER_STEPS, Feature.State.ENABLED);
        states.put(Feature.REPRO_STEPS, Feature.State.ENABLED);
        states.put(Feature.WHITE_LABELING, Feature.State.DISABLED);
    }

    public static synchronized FeaturesManager getInstance() {
        if (instance == null) {
            instance = new FeaturesManager();
        }
        return instance;
    }

    public Feature.State getFeatureState(Feature feature) {
        Feature.State state = states.get(feature);
        return state == null ? Feature.State.DISABLED : state;
    }

    /**
     * Called once the SDK has started and the feature states are in place.
     */
    void setFeaturesFetched(boolean fetched) {
        this.fetched = fetched;
    }

    public boolean isFeaturesFetched() {
        return fetched;
    }
}
