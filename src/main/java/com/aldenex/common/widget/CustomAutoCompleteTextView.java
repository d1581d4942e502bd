/*
 * An AutoCompleteTextView that puts a clear icon in its right compound drawable slot and empties
 * the text when that icon is tapped. Every constructor runs init, which loads the icon and then
 * hooks up a touch listener, a focus listener and the view itself as text watcher. The right slot
 * also acts as shared state: the touch listener treats taps as clear taps only while that slot
 * holds the icon.
 */
package com.aldenex.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.aldenex.common.R;
import com.aldenex.common.util.BaseInterface;

/**
 * Custom auto complete with integration clear button
 */
public class CustomAutoCompleteTextView extends AutoCompleteTextView implements TextWatcher, BaseInterface {

    private Drawable clearButton;

    public CustomAutoCompleteTextView(Context context) {
        super(context);
        init();
    }

    public CustomAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CustomAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shows the icon whenever the text is non-empty, even without focus, so deleting the last
        // character hides it.
        this.setClearIconVisible(s.length() > 0);
    }

    private void setClearIconVisible(Boolean visible) {
        // Drawables come back as left, top, right, bottom; only the right slot is replaced, so any
        // other drawables stay.
        this.setCompoundDrawables(this.getCompoundDrawables()[0], this.getCompoundDrawables()[1], visible ? clearButton : null, this.getCompoundDrawables()[3]);
    }

    private void init() {
        // Suggestions appear after the first typed character.
        this.setThreshold(1);

        clearButton = getResources().getDrawable(R.drawable.ic_delete);
        // setCompoundDrawables draws with the drawable's own bounds, so without this the icon
        // would have no size; the drawable must be loaded before the calls below use it.
        clearButton.setBounds(0, 0, clearButton.getIntrinsicWidth(), clearButton.getIntrinsicHeight());

        this.setClearIconVisible(false);

        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getCompoundDrawables()[2] == null) {
                    return false;
                }

                // touch on the clear icon at the right edge
                if (event.getX() > getWidth() - getPaddingRight() - clearButton.getIntrinsicWidth()) {
                    // Every event in the icon strip is consumed so the field does not react to it,
                    // but the text is cleared only when the finger lifts.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        setText("");
                    }

                    return true;
                }

                return false;
            }
        });

        super.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // On regaining focus the icon comes back only if text is present, undoing the
                    // hide done on focus loss.
                    setClearIconVisible(!tools.isEmpty(getText()));
                } else {
                    setClearIconVisible(false);
                }
            }
        });

        this.addTextChangedListener(this);
    }
}
