package com.galvalix.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Vertical layout around a scrolling view (its first child) that loads more on a pull-up. When
 * the content is at its end, dragging up pulls a footer with a spinner into view; letting go with
 * the whole footer shown keeps it there and calls OnFooterRefreshListener until
 * onFooterRefreshComplete hides it again.
 */
public class PullToRefreshView extends LinearLayout {

    private final int touchSlop;
    private int footerHeight;
    private View footerView;

    private boolean hasMore = true;
    private boolean loading;
    private float downY;
    private float lastY;

    private OnFooterRefreshListener onFooterRefreshListener;

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    public PullToRefreshView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOrientation(VERTICAL);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after the content, which fills this view, so the footer sits just below the
        // visible area until the view is scrolled up.
        footerHeight = dp(50);
        int spinnerSize = dp(30);
        FrameLayout footer = new FrameLayout(getContext());
        footer.addView(new ProgressBar(getContext()),
                new FrameLayout.LayoutParams(spinnerSize, spinnerSize, Gravity.CENTER));
        footerView = footer;
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only an upward drag past the slop, with the content already at its end.
                if (downY - ev.getY() > touchSlop && canPullUp()) {
                    lastY = ev.getY();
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
                return canPullUp();
            case MotionEvent.ACTION_MOVE:
                // Follows the finger at half speed, between hidden and twice the footer height.
                int scrollY = getScrollY() + (int) ((lastY - event.getY()) / 2);
                scrollTo(0, Math.max(0, Math.min(scrollY, footerHeight * 2)));
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getScrollY() >= footerHeight && onFooterRefreshListener != null) {
                    loading = true;
                    scrollTo(0, footerHeight);
                    onFooterRefreshListener.onFooterRefresh(this);
                } else {
                    scrollTo(0, 0);
                }
                return true;
        }
        return false;
    }

    private boolean canPullUp() {
        if (!hasMore || loading || onFooterRefreshListener == null || getChildCount() == 0) {
            return false;
        }
        return !getChildAt(0).canScrollVertically(1);
    }

    /**
     * Hides the footer after a load, so the next pull-up can load again.
     */
    public void onFooterRefreshComplete() {
        loading = false;
        scrollTo(0, 0);
    }

    /**
     * With false, pulling up does nothing, for when everything has been loaded.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Turns pull-down refresh on or off. This view offers only the pull-up load, so there is no
     * pull-down to turn off and the call changes nothing.
     */
    public void setHasRefresh(boolean hasRefresh) {
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener onFooterRefreshListener) {
        this.onFooterRefreshListener = onFooterRefreshListener;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
