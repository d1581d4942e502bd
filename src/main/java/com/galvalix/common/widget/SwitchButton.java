package com.galvalix.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * On/off switch. Besides the usual checked API it can change its state without telling its
 * OnCheckedChangeListener.
 */
public class SwitchButton extends SwitchCompat {

    private OnCheckedChangeListener onCheckedChangeListener;

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // Kept here as well, so setCheckedNoEvent can take it off and put it back.
        onCheckedChangeListener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /**
     * Sets the state like setChecked, but the listener is not called.
     */
    public void setCheckedNoEvent(boolean checked) {
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(onCheckedChangeListener);
    }
}
