/*
 * Draws the score row itself and turns a lifted finger into a score, which the view stores,
 * redraws and reports to the ScoreListener.
 */
package com.instabug.survey.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.instabug.library.Instabug;

/**
 * The 0-10 score row of an NPS question: eleven boxes, the chosen one filled with the primary
 * colour. A tap picks the box under the finger.
 */
public class NpsView extends View {
    public static final int SCORES = 11;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no score has been chosen, so no box is filled.
     */
    private int score = -1;
    private ScoreListener scoreListener;

    public interface ScoreListener {
        void onScoreSelected(int score);
    }

    public NpsView(Context context) {
        this(context, null);
    }

    public NpsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setScoreListener(ScoreListener scoreListener) {
        this.scoreListener = scoreListener;
    }

    public void setScore(int score) {
        this.score = score;
        invalidate();
    }

    public int getScore() {
        return score;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            // The x position is scaled to a box index and clamped to 0..10. For example, with a
            // width of 1100, x = 550 gives 5.5, which truncates to 5; x equal to the width gives
            // 11, which is clamped to 10.
            int selected = Math.max(0, Math.min(SCORES - 1, (int) (event.getX() * SCORES / getWidth())));
            setScore(selected);
            if (scoreListener != null) {
                scoreListener.onScoreSelected(selected);
            }
        }
        // Returning true for every event, the down included, keeps the gesture coming to this view
        // so that the up arrives.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float box = getWidth() / (float) SCORES;
        paint.setTextSize(getHeight() / 2.5f);
        for (int i = 0; i < SCORES; i++) {
            paint.setStyle(i == score ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(i == score ? Instabug.getPrimaryColor() : 0xFF9E9E9E);
            // Each box is a width/11 slot, inset 2 pixels on each side. The label's baseline sits
            // a third of the text size below the middle so that the number looks roughly centred.
            canvas.drawRect(i * box + 2, 2, (i + 1) * box - 2, getHeight() - 2, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(i == score ? 0xFFFFFFFF : 0xFF424242);
            canvas.drawText(String.valueOf(i), i * box + box / 2, getHeight() / 2f + paint.getTextSize() / 3, paint);
        }
    }
}
