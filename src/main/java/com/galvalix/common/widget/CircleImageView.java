/*
 * Clips the canvas to a circle before ImageView draws, so the image shows only inside it, and
 * undoes the clip afterwards so it does not reach other drawing.
 */
package com.galvalix.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn inside the largest circle that fits its content area; the corners outside the
 * circle stay transparent.
 */
public class CircleImageView extends ImageView {

    /**
     * Reused for each draw and rebuilt in onDraw, because the size or padding may change between
     * draws.
     */
    private final Path circle = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Clears the last draw's circle; without this, addCircle would add a second circle to the
        // path.
        circle.reset();
        // The circle is centred in the padded area: width 100 and height 60 with no padding give
        // centre (50, 30) and radius 30.
        circle.addCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f,
                Math.min(width, height) / 2f, Path.Direction.CW);
        // save and restore bracket the clip so it ends with this draw.
        canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restore();
    }
}
