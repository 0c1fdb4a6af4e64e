/*
 * Does the same as CollapseClickSpan: a tap on the label re-renders the text through
 * FeatureRequestViewHelper with the expanded flag flipped, then runs the optional callback.
 */
package com.instabug.featuresrequest.ui;

import android.view.View;
import android.widget.TextView;

final class ExpandClickSpan extends NoUnderlineClickableSpan {
    private TextView textView;
    private String text;
    private String expandLabel;
    private String collapseLabel;
    private boolean expanded;
    private Runnable onExpandCallBack;

    ExpandClickSpan(TextView textView, String text, String expandLabel, String collapseLabel, boolean expanded, Runnable onExpandCallBack) {
        this.textView = textView;
        this.text = text;
        this.expandLabel = expandLabel;
        this.collapseLabel = collapseLabel;
        this.expanded = expanded;
        this.onExpandCallBack = onExpandCallBack;
    }

    @Override
    public void onClick(View v) {
        FeatureRequestViewHelper.setExpandableText(textView, text, expandLabel, collapseLabel, !expanded, onExpandCallBack);
        if (onExpandCallBack != null)
            onExpandCallBack.run();
    }
}
