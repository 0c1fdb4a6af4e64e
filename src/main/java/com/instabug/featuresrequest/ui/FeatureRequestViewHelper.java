/*
 * Shared view helpers for feature request screens. They colour status labels, persist the last
 * chosen sort order, and lay out long text with a clickable toggle label. The static
 * setExpandableText works with ExpandClickSpan and CollapseClickSpan: each click calls it again
 * with the flag inverted. The sort preference needs init to run before getInstance is used.
 */
package com.instabug.featuresrequest.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.instabug.featuresrequest.R;
import com.instabug.featuresrequest.models.FeatureRequest;
import com.instabug.featuresrequest.ui.util.FeatureRequestUtils;
import com.instabug.library.Instabug;

public class FeatureRequestViewHelper {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private static FeatureRequestViewHelper instance;

    /**
     * Status values outside these five cases leave the text view unchanged. Open and Planned share
     * the same default colour resource.
     */
    public static void setStatus(FeatureRequest.Status status, String color, TextView statusTextView, Context context) {
        switch (status) {
            case Open:
                statusTextView.setText(R.string.ib_feature_rq_status_open);
                applyStatusColor(color, statusTextView, context, R.color.ib_fr_color_planned);
                break;
            case Completed:
                statusTextView.setText(R.string.ib_feature_rq_status_completed);
                applyStatusColor(color, statusTextView, context, R.color.ib_fr_color_completed);
                break;
            case InProgress:
                statusTextView.setText(R.string.ib_feature_rq_status_inprogress);
                applyStatusColor(color, statusTextView, context, R.color.ib_fr_color_in_progress);
                break;
            case Planned:
                statusTextView.setText(R.string.ib_feature_rq_status_planned);
                applyStatusColor(color, statusTextView, context, R.color.ib_fr_color_planned);
                break;
            case MaybeLater:
                statusTextView.setText(R.string.ib_feature_rq_status_maybe_later);
                applyStatusColor(color, statusTextView, context, R.color.ib_fr_color_maybe_later);
                break;
        }
    }

    /**
     * A non-null colour string takes priority over the resource default. Color.parseColor throws
     * IllegalArgumentException on a string it cannot parse.
     */
    private static void applyStatusColor(String color, TextView statusTextView, Context context, @ColorRes int defaultColorResId) {
        if (color != null) {
            FeatureRequestUtils.applyColor(statusTextView, Color.parseColor(color));
        } else {
            FeatureRequestUtils.applyColor(statusTextView, ContextCompat.getColor(context, defaultColorResId));
        }
    }

    private FeatureRequestViewHelper(Context context) {
        prefs = context.getSharedPreferences("instabug_feature_requests", Context.MODE_PRIVATE);
        // One editor is created here and reused for every later write.
        editor = prefs.edit();
    }

    public static void init(Context context) {
        instance = new FeatureRequestViewHelper(context);
    }

    public static FeatureRequestViewHelper getInstance() {
        return instance;
    }

    /**
     * Saved asynchronously via apply.
     */
    public void setLastSortBy(int value) {
        editor.putInt("last_sort_by_action", value);
        editor.apply();
    }

    /**
     * Yields 0 when no sort choice has been saved yet.
     */
    public int getLastSortBy() {
        return prefs.getInt("last_sort_by_action", 0);
    }

    public static void setExpandableText(final TextView textView, final String text, String expandLabel, String collapseLabel, boolean expanded, final Runnable onExpandCallBack) {
        if (textView.getTag() == null)
            textView.setText(textView.getText());
        // Texts shorter than 170 characters are shown as they are, with no label. A text of
        // exactly 170 characters still goes through the label path.
        final int contentLen = 170;
        if (text.length() < contentLen) {
            textView.setText(text);
            return;
        }
        // When the flag is true, the text is cut to 170 characters and followed by "... " and the
        // expand label. For a 200-character text and a 4-character label, displayText has 170 + 4
        // + 4 = 178 characters, and both spans cover 174 to 178.
        if (expanded) {
            String displayText = text.substring(0, contentLen) + "... " + expandLabel;
            SpannableStringBuilder builder = new SpannableStringBuilder(displayText);
            // The colour span and the click span cover the same range, so only the label is tinted
            // with the primary colour and responds to taps.
            builder.setSpan(new ForegroundColorSpan(Instabug.getPrimaryColor()), displayText.length() - expandLabel.length(), displayText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ExpandClickSpan(textView, text, expandLabel, collapseLabel, expanded, onExpandCallBack),
                    displayText.length() - expandLabel.length(), displayText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            textView.setText(builder);

        } else {
            // The full text plus a space and the collapse label. With 200 characters and a
            // 4-character label, the length is 205 and the spans cover 201 to 205.
            String displayText = text + " " + collapseLabel;
            SpannableStringBuilder builder = new SpannableStringBuilder(displayText);
            builder.setSpan(new ForegroundColorSpan(Instabug.getPrimaryColor()), displayText.length() - collapseLabel.length(), displayText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new CollapseClickSpan(textView, text, expandLabel, collapseLabel, expanded, onExpandCallBack),
                    displayText.length() - collapseLabel.length(), displayText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            textView.setText(builder);
        }
        // Without LinkMovementMethod the TextView would not route touches to the ClickableSpans,
        // and the label could not be tapped.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }


}
