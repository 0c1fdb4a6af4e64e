package com.instabug.featuresrequest.ui.utils;

import android.content.Context;
import android.text.format.DateUtils;
import android.widget.TextView;

import com.instabug.featuresrequest.ui.FeatureRequestViewHelper;
import com.instabug.featuresrequest.ui.custom.IbFrRippleView;
import com.instabug.library.Instabug;

import java.util.Locale;

/**
 * Small helpers of the feature request screens.
 */
public class FeatureRequestUtils {
    /**
     * The sort choices saved through FeatureRequestViewHelper.setLastSortBy.
     */
    public static final int SORT_BY_TOP_VOTES = 0;
    public static final int SORT_BY_RECENTLY_UPDATED = 1;

    protected FeatureRequestUtils() {
    }

    /**
     * Top votes unless the user chose "recently updated"; also when no choice was saved.
     */
    public static boolean isSortedByVotes() {
        FeatureRequestViewHelper helper = FeatureRequestViewHelper.getInstance();
        return helper == null || helper.getLastSortBy() != SORT_BY_RECENTLY_UPDATED;
    }

    /**
     * Feature requests work once the SDK was built.
     */
    public static boolean isFeatureEnabled() {
        return Instabug.isBuilt();
    }

    public static void setTextColor(TextView textView, int color) {
        textView.setTextColor(color);
    }

    public static void applyColor(TextView textView, int color) {
        setTextColor(textView, color);
    }

    /**
     * Counts from a thousand on are shortened: "1250" gives "1.3k"; anything else is kept.
     */
    public static String formatCount(String count) {
        long value;
        try {
            value = Long.parseLong(count);
        } catch (NumberFormatException e) {
            return count;
        }
        if (value < 1000) {
            return count;
        }
        return String.format(Locale.US, "%.1fk", value / 1000.0);
    }

    /**
     * The date relative to now, e.g. "3 days ago".
     */
    public static String formatDate(Context context, long timestampMillis) {
        return DateUtils.getRelativeTimeSpanString(timestampMillis, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    public static void setRippleColor(IbFrRippleView view, int color) {
        view.setRippleColor(color);
    }
}
