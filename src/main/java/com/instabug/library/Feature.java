package com.instabug.library;

/**
 * The SDK features whose state can be read through FeaturesManager.
 */
public enum Feature {
    TRACK_USER_STEPS,
    REPRO_STEPS,
    WHITE_LABELING;

    public enum State {
        ENABLED,
        DISABLED
    }
}
