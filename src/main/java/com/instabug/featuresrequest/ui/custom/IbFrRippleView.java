/*
 * Paints the vote button's background as a filled rounded box in the current ripple colour,
 * outlined with a fixed border colour. It redraws whenever the colour is changed.
 */
package com.instabug.featuresrequest.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The vote button's face: a rounded box filled with the ripple colour (the primary colour once
 * voted), drawn under the vote icon and count.
 */
public class IbFrRippleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int rippleColor;

    public IbFrRippleView(Context context) {
        this(context, null);
    }

    public IbFrRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable, so the view itself takes touches as part of the vote button.
        setClickable(true);
    }

    public void setRippleColor(int color) {
        // Until this is called the colour is 0, which Android reads as fully transparent, so only
        // the border shows. invalidate makes the new colour appear on the next draw.
        rippleColor = color;
        invalidate();
    }

    public int getRippleColor() {
        return rippleColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(rippleColor);
        // Insets 4 px on each side so the border stays inside the view. A 100 by 40 view gives the
        // box (4, 4, 96, 36) with 8 px corners.
        bounds.set(4, 4, getWidth() - 4, getHeight() - 4);
        canvas.drawRoundRect(bounds, 8, 8, paint);
        // One paint serves both passes, so its style and colour are reset on each draw, and the
        // fill must come before the stroke.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFBDBDBD);
        canvas.drawRoundRect(bounds, 8, 8, paint);
    }
}
