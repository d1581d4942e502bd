/*
 * Turns its RadioButton children into a segmented control. init sets a horizontal row, the theme
 * tint, a 1dp stroke and a 5dp corner radius before any child arrives, and every add or remove of
 * a child reruns updateSegments. That method gives each button a two-state background built by
 * segment and a matching text colour.
 */
package com.aldenex.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.aldenex.common.R;

/**
 * RadioGroup shown as a row of joined segments. Each RadioButton child loses its circle and gets
 * an outlined segment background, filled with the theme colour while checked; the outer corners
 * of the first and last segments are rounded.
 */
public class MySegmentedGroup extends RadioGroup {

    private int tintColor;
    private int strokeWidth;
    private float cornerRadius;

    public MySegmentedGroup(Context context) {
        super(context);
        init();
    }

    public MySegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        tintColor = getResources().getColor(R.color.themeColor);
        // 1dp in pixels, truncated by the int cast: at density 1.5 the value is 1.5 and 1 is
        // stored.
        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics());
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                getResources().getDisplayMetrics());
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        updateSegments();
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        updateSegments();
    }

    /**
     * Corners depend on the place in the row, so every segment is styled again when a child comes
     * or goes.
     */
    private void updateSegments() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (!(child instanceof RadioButton)) {
                continue;
            }
            RadioButton button = (RadioButton) child;
            // i and count include every child, not only RadioButtons. With three buttons, index 0
            // rounds its left side, index 2 its right and index 1 neither; a lone button rounds
            // both.
            float left = i == 0 ? cornerRadius : 0;
            float right = i == count - 1 ? cornerRadius : 0;
            // setCornerRadii takes x and y pairs for top-left, top-right, bottom-right and
            // bottom-left, so left fills the first and last pairs.
            float[] radii = {left, left, right, right, right, right, left, left};

            StateListDrawable background = new StateListDrawable();
            // The checked entry must come before the empty state set, which matches any state; the
            // first match wins, so in the other order the filled look would never show.
            background.addState(new int[]{android.R.attr.state_checked}, segment(radii, tintColor));
            background.addState(new int[]{}, segment(radii, Color.WHITE));
            button.setBackground(background);
            button.setButtonDrawable(null);
            button.setGravity(Gravity.CENTER);
            // White text on the tinted fill when checked, tinted text on white otherwise; the same
            // first-match order applies.
            button.setTextColor(new ColorStateList(
                    new int[][]{{android.R.attr.state_checked}, {}},
                    new int[]{Color.WHITE, tintColor}));
        }
    }

    private GradientDrawable segment(float[] radii, int fillColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(radii);
        drawable.setColor(fillColor);
        drawable.setStroke(strokeWidth, tintColor);
        return drawable;
    }
}
