package com.quarevel.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.galvalix.common.widget.BaseSegmentedGroup;

/**
 * The segmented RadioGroup of the shared widgets, under the name the app's screens use.
 */
public class MySegmentedGroup extends BaseSegmentedGroup {

    public MySegmentedGroup(Context context) {
        super(context);
    }

    public MySegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
