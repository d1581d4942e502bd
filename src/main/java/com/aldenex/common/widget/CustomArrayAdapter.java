package com.aldenex.common.widget;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.aldenex.common.util.BaseInterface;

import java.util.List;

/**
 * CustomArrayAdapter to show a list of elements on Android device
 * 
 * @param <T> is main element to display in a list
 */
public class CustomArrayAdapter<T> extends ArrayAdapter<T> implements BaseInterface {

    /**
     * Create a custom array adapter
     * 
     * @param context is view
     * @param textViewResourceId is specific id of view
     * @param objects is list of element to display
     */
    public CustomArrayAdapter(Context context, int textViewResourceId, List<T> objects) {
        super(context, textViewResourceId, objects);
    }
}
