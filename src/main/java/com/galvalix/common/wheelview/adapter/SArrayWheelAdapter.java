package com.galvalix.common.wheelview.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Wheel items for an array of strings, in array order.
 */
public class SArrayWheelAdapter extends ArrayAdapter<String> {

    public SArrayWheelAdapter(Context context, String[] items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }
}
