package com.galvalix.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Panel that is dragged up and down by changing its own height, and settles at one of three
 * places when let go: top (the whole height given by resetContentViewHeight), middle (that height
 * less the middle percent above the panel) or bottom (a 48dp strip to grab it by). In no-top mode
 * it goes no higher than the middle. A drag that starts on a scrolling child is taken over only
 * when the RequestInterceptCallBack allows it.
 */
public class DragUpDownLinearLayout extends LinearLayout {

    public static final int LOCATION_TOP = 1;
    public static final int LOCATION_MIDDLE = 2;
    public static final int LOCATION_BOTTOM = 3;

    private final int touchSlop;
    private final int bottomHeight;

    private double middlePercent = 0.5;
    private boolean noTopMode;
    private int contentViewHeight;

    private float downY;
    private float lastY;

    private RequestInterceptCallBack interceptCallBack;

    public interface RequestInterceptCallBack {
        /**
         * Whether the panel may take the drag. isUp is true when the drag would scroll the
         * child's content up towards its start (the finger moves down, lowering the panel), false
         * when it would scroll towards the end (the finger moves up, raising the panel).
         */
        boolean canIntercept(boolean isUp);
    }

    public DragUpDownLinearLayout(Context context) {
        this(context, null);
    }

    public DragUpDownLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        bottomHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics());
    }

    /**
     * The share of the whole height left above the panel at the middle place: 0.6 leaves 60% for
     * what is behind it and gives the panel 40%.
     */
    public void setMiddlePercent(double middlePercent) {
        this.middlePercent = middlePercent;
    }

    public void setNoTopMode(boolean noTopMode) {
        this.noTopMode = noTopMode;
    }

    public void setInterceptCallBack(RequestInterceptCallBack interceptCallBack) {
        this.interceptCallBack = interceptCallBack;
    }

    /**
     * Takes the window content's height less topOffset (e.g. a title bar above the panel's area)
     * as the whole height the panel can have. Call it once the window has been laid out.
     */
    public void resetContentViewHeight(int topOffset) {
        contentViewHeight = getRootView().findViewById(android.R.id.content).getMeasuredHeight()
                - topOffset;
    }

    /**
     * Moves the panel to LOCATION_TOP, LOCATION_MIDDLE or LOCATION_BOTTOM.
     */
    public void setLocation(int location) {
        setPanelHeight(heightOf(location));
    }

    private int heightOf(int location) {
        switch (location) {
            case LOCATION_TOP:
                return contentViewHeight;
            case LOCATION_MIDDLE:
                return (int) (contentViewHeight * (1 - middlePercent));
            default:
                return bottomHeight;
        }
    }

    private int maxHeight() {
        return heightOf(noTopMode ? LOCATION_MIDDLE : LOCATION_TOP);
    }

    /**
     * The height last asked for; it runs ahead of getHeight() until the next layout.
     */
    private int panelHeight() {
        int height = getLayoutParams().height;
        return height >= 0 ? height : getHeight();
    }

    private void setPanelHeight(int height) {
        getLayoutParams().height = height;
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Screen positions: the panel's own top moves while it is dragged.
                downY = ev.getRawY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - downY;
                if (Math.abs(dy) <= touchSlop) {
                    break;
                }
                boolean fingerDown = dy > 0;
                // The panel must have room to move that way before the child is asked.
                boolean canMove = fingerDown ? panelHeight() > bottomHeight : panelHeight() < maxHeight();
                if (canMove && (interceptCallBack == null || interceptCallBack.canIntercept(fingerDown))) {
                    lastY = ev.getRawY();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = event.getRawY();
                int height = panelHeight() - (int) (y - lastY);
                setPanelHeight(Math.max(bottomHeight, Math.min(maxHeight(), height)));
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Goes to whichever allowed place is nearest to the panel's height now.
     */
    private void settle() {
        int height = panelHeight();
        int nearest = LOCATION_BOTTOM;
        int[] locations = noTopMode
                ? new int[]{LOCATION_MIDDLE}
                : new int[]{LOCATION_MIDDLE, LOCATION_TOP};
        for (int location : locations) {
            if (Math.abs(heightOf(location) - height) < Math.abs(heightOf(nearest) - height)) {
                nearest = location;
            }
        }
        setLocation(nearest);
    }
}
