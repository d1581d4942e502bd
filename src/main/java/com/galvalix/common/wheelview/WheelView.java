package com.galvalix.common.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel. It shows the adapter's items (their toString) in rows, the current item
 * in the middle between two lines. Dragging turns the wheel row by row; on release it settles on
 * the row in the middle and tells the OnWheelScrollListeners. A cyclic wheel runs on from the
 * last item to the first; otherwise it stops at the ends.
 */
public class WheelView extends View {

    private ListAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = 5;
    private boolean cyclic;

    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    private int itemHeight;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();

    /** How far the rows are drawn below their places while dragging, within half a row. */
    private float scrollOffset;
    private float lastY;
    private boolean scrolling;

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        itemHeight = dp(40);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#dddddd"));
        linePaint.setStrokeWidth(dp(1));
    }

    /**
     * Shows another adapter's items. The current item number is kept as it is.
     */
    public void setViewAdapter(ListAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /**
     * Number of rows shown, which sets the wheel's height.
     */
    public void setVisibleItems(int visibleItems) {
        this.visibleItems = visibleItems;
        requestLayout();
    }

    /**
     * Puts item index in the middle. A cyclic wheel counts round (-1 is the last item); any other
     * wheel stops at its first or last item. No listener is called.
     */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        currentItem = cyclic && count > 0 ? wrap(index, count) : Math.max(0, Math.min(index, count - 1));
        scrollOffset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getCount();
    }

    private static int wrap(int index, int count) {
        return (index % count + count) % count;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(dp(80), widthMeasureSpec),
                resolveSize(visibleItems * itemHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);

        int count = itemsCount();
        if (count == 0) {
            return;
        }
        // One row more than half the visible rows on each side, so rows slide in while dragging.
        int half = visibleItems / 2 + 1;
        float textCenter = (textPaint.ascent() + textPaint.descent()) / 2;
        for (int k = -half; k <= half; k++) {
            int index = currentItem + k;
            if (cyclic) {
                index = wrap(index, count);
            } else if (index < 0 || index >= count) {
                continue;
            }
            float rowCenter = centerY + k * itemHeight + scrollOffset;
            boolean middle = Math.abs(rowCenter - centerY) < itemHeight / 2f;
            textPaint.setColor(middle ? Color.parseColor("#333333") : Color.parseColor("#aaaaaa"));
            canvas.drawText(String.valueOf(viewAdapter.getItem(index)), getWidth() / 2f,
                    rowCenter - textCenter, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                drag(event.getY() - lastY);
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollOffset = 0;
                invalidate();
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Moves the rows by dy. Each half row past the middle makes the next row the current one:
     * dragging down brings earlier items to the middle.
     */
    private void drag(float dy) {
        int count = itemsCount();
        scrollOffset += dy;
        while (scrollOffset > itemHeight / 2f && (cyclic || currentItem > 0)) {
            currentItem--;
            scrollOffset -= itemHeight;
        }
        while (scrollOffset < -itemHeight / 2f && (cyclic || currentItem < count - 1)) {
            currentItem++;
            scrollOffset += itemHeight;
        }
        if (cyclic && count > 0) {
            currentItem = wrap(currentItem, count);
        } else {
            scrollOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, scrollOffset));
        }
        invalidate();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
