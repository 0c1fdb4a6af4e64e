package com.instabug.featuresrequest.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Clickable span base class that removes the default underline; clicks do nothing unless a
 * subclass overrides onClick.
 */
public class NoUnderlineClickableSpan extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View textView) {

    }
}
