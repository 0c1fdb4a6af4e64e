package com.instabug.featuresrequest.ui.util;

/**
 * The same helpers under the name FeatureRequestViewHelper imports.
 */
public final class FeatureRequestUtils extends com.instabug.featuresrequest.ui.utils.FeatureRequestUtils {
    private FeatureRequestUtils() {
    }
}
