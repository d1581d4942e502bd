package com.galvalix.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvalix.common.R;
import com.galvalix.common.utils.DrawableTools;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;

/**
 * Text that shows only its first lines until opened. When the text is longer than that, a toggle
 * with a down or up arrow below it opens and closes the rest; short text shows no toggle. In a
 * list, setConvertText keeps each row's open or closed state by position.
 */
public class MyExpandableTextView extends LinearLayout {

    private static final int COLLAPSED_LINES = 4;

    private TextView tvContent;
    private TextView tvToggle;
    private Drawable arrowDown;
    private Drawable arrowUp;

    /** Toggle texts beside the arrow, shown while the text is open or closed; empty here. */
    protected String expandedTip = "";
    protected String collapsedTip = "";

    protected boolean collapsed = true;
    /** Set when the text or state changed, so the next measure works out the lines again. */
    private boolean relayout;

    private SparseBooleanArray collapsedStatus;
    private int position;

    public MyExpandableTextView(Context context) {
        super(context);
        init(context);
    }

    public MyExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        int themeColor = getResources().getColor(R.color.themeColor);

        tvContent = new TextView(context);
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvContent.setTextColor(Color.parseColor("#333333"));
        addView(tvContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        tvToggle = new TextView(context);
        tvToggle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tvToggle.setTextColor(themeColor);
        tvToggle.setGravity(Gravity.CENTER_VERTICAL);
        tvToggle.setVisibility(GONE);
        LayoutParams toggleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        toggleParams.gravity = Gravity.END;
        addView(tvToggle, toggleParams);
        tvToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });

        arrowDown = DrawableTools.getIconsDrawable(context, FontAwesome.Icon.faw_angle_down, themeColor, 14);
        arrowUp = DrawableTools.getIconsDrawable(context, FontAwesome.Icon.faw_angle_up, themeColor, 14);
    }

    /**
     * Shows text given as HTML.
     */
    public void setText(String text) {
        showText(Html.fromHtml(text));
    }

    /**
     * For a list row: shows plain text and takes the open or closed state from collapsedStatus
     * at position (closed when not there yet). Toggling writes the new state back.
     */
    public void setConvertText(SparseBooleanArray collapsedStatus, int position, String text) {
        this.collapsedStatus = collapsedStatus;
        this.position = position;
        collapsed = collapsedStatus.get(position, true);
        showText(text);
    }

    protected void showText(CharSequence text) {
        tvContent.setText(text);
        refresh();
    }

    /**
     * Opens closed text or closes open text.
     */
    protected void toggle() {
        collapsed = !collapsed;
        if (collapsedStatus != null) {
            collapsedStatus.put(position, collapsed);
        }
        refresh();
    }

    /**
     * Works out the lines and the toggle again on the next layout, after the text or the open or
     * closed state changed.
     */
    protected void refresh() {
        relayout = true;
        requestLayout();
    }

    protected void updateToggle() {
        tvToggle.setText(collapsed ? collapsedTip : expandedTip);
        tvToggle.setCompoundDrawablesWithIntrinsicBounds(null, null,
                collapsed ? arrowDown : arrowUp, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!relayout) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        relayout = false;
        // Measured in full first to count the lines; the toggle shows only for longer text.
        tvToggle.setVisibility(GONE);
        tvContent.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (tvContent.getLineCount() <= COLLAPSED_LINES) {
            return;
        }
        if (collapsed) {
            tvContent.setMaxLines(COLLAPSED_LINES);
        }
        updateToggle();
        tvToggle.setVisibility(VISIBLE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
