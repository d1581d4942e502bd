package com.galvalix.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.aldenex.common.widget.MySegmentedGroup;

/**
 * The segmented RadioGroup of the shared widgets, under the name the payment screens use.
 */
public class BaseSegmentedGroup extends MySegmentedGroup {

    public BaseSegmentedGroup(Context context) {
        super(context);
    }

    public BaseSegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
