package com.quarevel.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.galvalix.common.widget.MyExpandableTextView;

/**
 * Expandable plain text with words on its toggle (see setTips). It can be closed from code, and
 * tells an OnCollapsedClickListener when the user opens or closes it.
 */
public class ExpandableTextView extends MyExpandableTextView {

    private OnCollapsedClickListener onCollapsedClickListener;

    public interface OnCollapsedClickListener {
        /**
         * collapsed is the state after the click: true when the text was just closed.
         */
        void collapsedClick(boolean collapsed);
    }

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows text as it is, not as HTML.
     */
    @Override
    public void setText(String text) {
        showText(text);
    }

    /**
     * expandedTip is shown on the toggle while the text is open (e.g. "Read less"), collapsedTip
     * while it is closed (e.g. "Read more").
     */
    public void setTips(String expandedTip, String collapsedTip) {
        this.expandedTip = expandedTip;
        this.collapsedTip = collapsedTip;
        updateToggle();
    }

    /**
     * Closes the text without calling the listener.
     */
    public void setCollapsed() {
        collapsed = true;
        refresh();
    }

    public void setOnCollapsedClickListener(OnCollapsedClickListener onCollapsedClickListener) {
        this.onCollapsedClickListener = onCollapsedClickListener;
    }

    @Override
    protected void toggle() {
        super.toggle();
        if (onCollapsedClickListener != null) {
            onCollapsedClickListener.collapsedClick(collapsed);
        }
    }
}
