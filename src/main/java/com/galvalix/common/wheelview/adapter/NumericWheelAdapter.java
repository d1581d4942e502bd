/*
 * texts builds every item text up front, one for each value from minValue to maxValue inclusive,
 * and passes the list to ArrayAdapter, so the wheel has maxValue - minValue + 1 items.
 */
package com.galvalix.common.wheelview.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel items for the whole numbers minValue..maxValue, as plain numbers or through a
 * String.format pattern such as "%02d".
 */
public class NumericWheelAdapter extends ArrayAdapter<String> {

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        // A null format makes texts use Integer.toString.
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context, android.R.layout.simple_list_item_1, texts(minValue, maxValue, format));
    }

    private static List<String> texts(int minValue, int maxValue, String format) {
        List<String> texts = new ArrayList<>();
        // When minValue is greater than maxValue the loop never runs and the wheel gets no items;
        // format "%02d" turns 0..2 into "00", "01", "02".
        for (int value = minValue; value <= maxValue; value++) {
            texts.add(format == null ? Integer.toString(value) : String.format(format, value));
        }
        return texts;
    }
}
