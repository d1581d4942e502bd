package com.galvalix.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.galvalix.common.R;

/**
 * Bar with two thumbs that pick a sub-range of absoluteMin..absoluteMax. The thumbs are kept as
 * fractions of the bar (0..1) and can't pass each other. While a thumb is dragged the listener
 * gets the selected range in the type of the bounds, e.g. whole numbers for Integer bounds.
 */
public class RangeSeekBar<T extends Number> extends View {

    private final T absoluteMinValue;
    private final double absoluteMin;
    private final double absoluteMax;

    private double normalizedMinValue = 0d;
    private double normalizedMaxValue = 1d;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float lineHeight;
    private final int themeColor;

    /** The thumb being dragged: 1 for min, 2 for max, 0 for none. */
    private int pressedThumb;

    private OnRangeSeekBarChangeListener<T> listener;

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
        super(context);
        this.absoluteMinValue = absoluteMinValue;
        absoluteMin = absoluteMinValue.doubleValue();
        absoluteMax = absoluteMaxValue.doubleValue();
        thumbRadius = dp(12);
        lineHeight = dp(4);
        themeColor = getResources().getColor(R.color.themeColor);
    }

    /**
     * Places the min thumb at value, given in the bar's own units (for example a price); the value
     * is kept as a fraction and can't go above the max thumb.
     */
    public void setSelectNormalizedMinValue(double value) {
        normalizedMinValue = Math.max(0d, Math.min(toNormalized(value), normalizedMaxValue));
        invalidate();
    }

    /**
     * Places the max thumb at value, in the bar's own units; it can't go below the min thumb.
     */
    public void setSelectNormalizedMaxValue(double value) {
        normalizedMaxValue = Math.min(1d, Math.max(toNormalized(value), normalizedMinValue));
        invalidate();
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    private double toNormalized(double value) {
        // A bar whose bounds are equal has a single position.
        double range = absoluteMax - absoluteMin;
        return range == 0 ? 0d : (value - absoluteMin) / range;
    }

    /**
     * Turns a fraction back into a value of the bounds' type; Integer and Long are rounded.
     */
    @SuppressWarnings("unchecked")
    private T toValue(double normalized) {
        double value = absoluteMin + normalized * (absoluteMax - absoluteMin);
        if (absoluteMinValue instanceof Integer) {
            return (T) Integer.valueOf((int) Math.round(value));
        } else if (absoluteMinValue instanceof Long) {
            return (T) Long.valueOf(Math.round(value));
        } else if (absoluteMinValue instanceof Float) {
            return (T) Float.valueOf((float) value);
        }
        return (T) Double.valueOf(value);
    }

    private float toScreenX(double normalized) {
        return (float) (thumbRadius + normalized * (getWidth() - 2 * thumbRadius));
    }

    private double toNormalizedFromX(float x) {
        double normalized = (x - thumbRadius) / (getWidth() - 2 * thumbRadius);
        return Math.max(0d, Math.min(1d, normalized));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) dp(200) : MeasureSpec.getSize(widthMeasureSpec);
        int height = resolveSize((int) (thumbRadius * 2 + dp(16)), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float minX = toScreenX(normalizedMinValue);
        float maxX = toScreenX(normalizedMaxValue);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(thumbRadius, centerY - lineHeight / 2, getWidth() - thumbRadius,
                centerY + lineHeight / 2, paint);
        paint.setColor(themeColor);
        canvas.drawRect(minX, centerY - lineHeight / 2, maxX, centerY + lineHeight / 2, paint);

        drawThumb(canvas, minX, centerY, pressedThumb == 1);
        drawThumb(canvas, maxX, centerY, pressedThumb == 2);
    }

    private void drawThumb(Canvas canvas, float x, float y, boolean pressed) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(pressed ? themeColor : Color.WHITE);
        canvas.drawCircle(x, y, thumbRadius - dp(1), paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(2));
        paint.setColor(themeColor);
        canvas.drawCircle(x, y, thumbRadius - dp(1), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken; when both sit on the same spot, the one that still
                // has room to move is.
                float minDistance = Math.abs(event.getX() - toScreenX(normalizedMinValue));
                float maxDistance = Math.abs(event.getX() - toScreenX(normalizedMaxValue));
                if (minDistance < maxDistance) {
                    pressedThumb = 1;
                } else if (maxDistance < minDistance) {
                    pressedThumb = 2;
                } else {
                    pressedThumb = normalizedMaxValue >= 1d ? 1 : 2;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                trackTouch(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressedThumb = 0;
                invalidate();
                return true;
        }
        return false;
    }

    private void trackTouch(float x) {
        double normalized = toNormalizedFromX(x);
        if (pressedThumb == 1) {
            normalizedMinValue = Math.min(normalized, normalizedMaxValue);
        } else {
            normalizedMaxValue = Math.max(normalized, normalizedMinValue);
        }
        invalidate();
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, toValue(normalizedMinValue),
                    toValue(normalizedMaxValue));
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
