// Stand-in for org.florescu.android.rangeseekbar.RangeSeekBar: a bar with two thumbs (a minimum and a
// maximum) over a range of numbers, optionally in steps. The thumbs are dragged by touch; the listener
// hears the selection when a drag ends. Drawn plainly: a line, the selected part, two circles.
package org.florescu.android.rangeseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Unlike the library's RangeSeekBar, this stub has no getAbsoluteMinValue or getAbsoluteMaxValue,
 * draws no value labels by the thumbs, and has no setNotifyWhileDragging, so the listener never
 * hears the values while a thumb is still being dragged.
 */
public class RangeSeekBar<T extends Number> extends View {

    public interface OnRangeSeekBarChangeListener<T extends Number> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<T> bar, T minValue, T maxValue);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private T absoluteMin;
    private T absoluteMax;
    private double step;
    /** The thumbs' places, 0 (absolute minimum) to 1 (absolute maximum). */
    private double normalizedMin = 0;
    private double normalizedMax = 1;
    /** The thumb being dragged: -1 none, 0 minimum, 1 maximum. */
    private int dragged = -1;
    private OnRangeSeekBarChangeListener<T> listener;

    /**
     * The attributes are only handed to View; the library's RangeSeekBar reads its own XML
     * attributes such as absoluteMinValue here, while this stub always starts at 0 to 100.
     */
    @SuppressWarnings("unchecked")
    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 12 * context.getResources().getDisplayMetrics().density;
        absoluteMin = (T) Integer.valueOf(0);
        absoluteMax = (T) Integer.valueOf(100);
    }

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    /** Sets the range; the thumbs keep their relative places. */
    public void setRangeValues(T minValue, T maxValue) {
        setRangeValues(minValue, maxValue, null);
    }

    /** Sets the range and the step that selected values snap to (null or not positive: no step). */
    public void setRangeValues(T minValue, T maxValue, T step) {
        absoluteMin = minValue;
        absoluteMax = maxValue;
        this.step = step == null ? 0 : step.doubleValue();
        invalidate();
    }

    /** Selects the whole range. */
    public void resetSelectedValues() {
        normalizedMin = 0;
        normalizedMax = 1;
        invalidate();
    }

    public T getSelectedMinValue() {
        return toValue(normalizedMin);
    }

    public T getSelectedMaxValue() {
        return toValue(normalizedMax);
    }

    public void setSelectedMinValue(T value) {
        normalizedMin = Math.min(span() == 0 ? 0 : toNormalized(value), normalizedMax);
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        normalizedMax = Math.max(span() == 0 ? 1 : toNormalized(value), normalizedMin);
        invalidate();
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    private double span() {
        return absoluteMax.doubleValue() - absoluteMin.doubleValue();
    }

    private double toNormalized(T value) {
        return Math.max(0, Math.min(1, (value.doubleValue() - absoluteMin.doubleValue()) / span()));
    }

    /** The value at a place, snapped to the step, in the range's own number type. */
    @SuppressWarnings("unchecked")
    private T toValue(double normalized) {
        double min = absoluteMin.doubleValue();
        double value = min + normalized * span();
        if (step > 0) {
            value = Math.min(absoluteMax.doubleValue(), min + Math.round((value - min) / step) * step);
        }
        if (absoluteMin instanceof Integer) {
            return (T) Integer.valueOf((int) Math.round(value));
        } else if (absoluteMin instanceof Long) {
            return (T) Long.valueOf(Math.round(value));
        } else if (absoluteMin instanceof Short) {
            return (T) Short.valueOf((short) Math.round(value));
        } else if (absoluteMin instanceof Byte) {
            return (T) Byte.valueOf((byte) Math.round(value));
        } else if (absoluteMin instanceof Float) {
            return (T) Float.valueOf((float) value);
        }
        return (T) Double.valueOf(value);
    }

    private float toX(double normalized) {
        return (float) (getPaddingLeft() + radius + normalized * (getWidth() - getPaddingLeft() - getPaddingRight() - 2 * radius));
    }

    private double toNormalized(float x) {
        double width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * radius;
        return width <= 0 ? 0 : Math.max(0, Math.min(1, (x - getPaddingLeft() - radius) / width));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? 200 : MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        int active = isEnabled() ? Color.rgb(0x2E, 0x7D, 0x32) : Color.GRAY;
        paint.setStrokeWidth(radius / 3);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(toX(0), y, toX(1), y, paint);
        paint.setColor(active);
        canvas.drawLine(toX(normalizedMin), y, toX(normalizedMax), y, paint);
        for (int thumb = 0; thumb < 2; thumb++) {
            float x = toX(thumb == 0 ? normalizedMin : normalizedMax);
            paint.setColor(thumb == dragged ? Color.DKGRAY : active);
            canvas.drawCircle(x, y, radius, paint);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(x, y, radius / 2, paint);
        }
    }

    /**
     * Only the pointer that goes down first is followed; the library's RangeSeekBar also tracks a
     * second finger through ACTION_POINTER_DOWN and ACTION_POINTER_UP, which this stub ignores.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float minX = toX(normalizedMin);
                float maxX = toX(normalizedMax);
                float x = event.getX();
                if (Math.abs(x - minX) > 2 * radius && Math.abs(x - maxX) > 2 * radius) {
                    return false;
                }
                // The nearer thumb; when both sit on one spot, the one that can still move that way.
                if (minX == maxX) {
                    dragged = x < minX || normalizedMax == 1 ? 0 : 1;
                } else {
                    dragged = Math.abs(x - minX) <= Math.abs(x - maxX) ? 0 : 1;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setPressed(true);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragTo(event.getX());
                return dragged != -1;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragged == -1) {
                    return false;
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    dragTo(event.getX());
                }
                dragged = -1;
                setPressed(false);
                invalidate();
                if (listener != null) {
                    listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
                }
                return true;
            default:
                return false;
        }
    }

    private void dragTo(float x) {
        if (dragged == 0) {
            normalizedMin = Math.min(toNormalized(x), normalizedMax);
        } else if (dragged == 1) {
            normalizedMax = Math.max(toNormalized(x), normalizedMin);
        }
        invalidate();
    }
}
