package com.galvalix.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Row of five stars for giving a score from 1 to 5. Touching or dragging across the row sets the
 * score to the star under the finger; stars up to the score are filled. It starts at 5.
 */
public class RatingBarView extends View {

    private static final int STAR_COUNT = 5;
    private static final int FILL_COLOR = Color.parseColor("#FF8C00");

    private int ratingScore = STAR_COUNT;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private int starSize;
    private int starSpacing;

    public RatingBarView(Context context) {
        super(context);
        init();
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RatingBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        starSize = dp(28);
        starSpacing = dp(6);
    }

    public int getRatingScore() {
        return ratingScore;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight() + STAR_COUNT * starSize
                + (STAR_COUNT - 1) * starSpacing;
        int height = getPaddingTop() + getPaddingBottom() + starSize;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = starSize / 2f;
        float centerY = getPaddingTop() + radius;
        for (int i = 0; i < STAR_COUNT; i++) {
            float centerX = getPaddingLeft() + i * (starSize + starSpacing) + radius;
            buildStar(centerX, centerY, radius);
            boolean filled = i < ratingScore;
            paint.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setStrokeWidth(dp(1));
            paint.setColor(filled ? FILL_COLOR : Color.LTGRAY);
            canvas.drawPath(star, paint);
        }
    }

    /**
     * Five outer points on the circle of the given radius, with inner points at 0.4 of it between
     * them; the first point faces up.
     */
    private void buildStar(float centerX, float centerY, float radius) {
        star.reset();
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? radius : radius * 0.4f;
            float x = centerX + (float) (r * Math.cos(angle));
            float y = centerY + (float) (r * Math.sin(angle));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Each star with the gap after it counts as one slot; a touch left of the first
                // star gives 1 and one past the last gives 5.
                int slot = (int) ((event.getX() - getPaddingLeft()) / (starSize + starSpacing)) + 1;
                ratingScore = Math.max(1, Math.min(STAR_COUNT, slot));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                return true;
        }
        return super.onTouchEvent(event);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
