package com.galvalix.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.galvalix.common.R;

/**
 * Side index strip: the entries (A to Z and # until setB gives others) share the height equally.
 * Touching or sliding over the strip reports each new entry under the finger to the
 * OnTouchingLetterChangedListener. An entry "Top" is drawn as the SetTopSearch icon when one is
 * set.
 */
public class MyLetterListView extends View {

    private static final String TOP = "Top";

    private String[] b = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private Drawable topSearch;
    /** Index of the entry under the finger, -1 when the strip is not touched. */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public MyLetterListView(Context context) {
        super(context);
    }

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLetterListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the entries.
     */
    public void setB(String[] b) {
        this.b = b;
        invalidate();
    }

    public void SetTopSearch(Drawable drawable) {
        this.topSearch = drawable;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (choose != -1) {
            canvas.drawColor(Color.parseColor("#40000000"));
        }
        if (b.length == 0) {
            return;
        }
        int width = getWidth();
        float slotHeight = (float) getHeight() / b.length;
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
        for (int i = 0; i < b.length; i++) {
            float top = i * slotHeight;
            if (topSearch != null && TOP.equals(b[i])) {
                int size = (int) Math.min(width, slotHeight);
                int left = (width - size) / 2;
                int iconTop = (int) (top + (slotHeight - size) / 2);
                topSearch.setBounds(left, iconTop, left + size, iconTop + size);
                topSearch.draw(canvas);
                continue;
            }
            paint.setFakeBoldText(i == choose);
            paint.setColor(i == choose ? getResources().getColor(R.color.themeColor)
                    : Color.parseColor("#666666"));
            float x = (width - paint.measureText(b[i])) / 2;
            float y = top + (slotHeight - paint.ascent() - paint.descent()) / 2;
            canvas.drawText(b[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int index = (int) (event.getY() / getHeight() * b.length);
                // Only a change of entry is reported, so a slide calls the listener once per
                // entry it passes.
                if (index != choose && index >= 0 && index < b.length) {
                    choose = index;
                    invalidate();
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(b[index]);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
