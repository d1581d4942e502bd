package com.galvalix.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Counter with a minus button, the number and a plus button. The number stays within the bounds
 * given to setNum; a button at its bound is greyed out and does nothing. Each press reports the
 * new number to the OnNumChangeListener.
 */
public class AddAndSubView extends LinearLayout {

    private static final int COLOR_ENABLED = Color.parseColor("#333333");
    private static final int COLOR_DISABLED = Color.parseColor("#cccccc");
    private static final int COLOR_BORDER = Color.parseColor("#dddddd");

    private TextView tvSub;
    private TextView tvNum;
    private TextView tvAdd;

    private int num;
    private int min;
    private int max;

    private OnNumChangeListener onNumChangeListener;

    /**
     * onNumAdd and onNumSub receive the number after a plus or minus press. onNumEdit is for a
     * number typed in; this view shows the number as text only, so it does not call it.
     */
    public interface OnNumChangeListener {
        void onNumAdd(int num);

        void onNumSub(int num);

        void onNumEdit(int num);
    }

    public AddAndSubView(Context context) {
        super(context);
        init(context);
    }

    public AddAndSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AddAndSubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = dp(32);

        tvSub = createCell(context, "\u2212", size);
        tvNum = createCell(context, "0", size);
        tvNum.setBackground(null);
        tvNum.setMinWidth(dp(40));
        tvAdd = createCell(context, "+", size);
        addView(tvSub, new LayoutParams(size, size));
        addView(tvNum, new LayoutParams(LayoutParams.WRAP_CONTENT, size));
        addView(tvAdd, new LayoutParams(size, size));

        tvSub.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (num <= min) {
                    return;
                }
                num--;
                refresh();
                if (onNumChangeListener != null) {
                    onNumChangeListener.onNumSub(num);
                }
            }
        });
        tvAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (num >= max) {
                    return;
                }
                num++;
                refresh();
                if (onNumChangeListener != null) {
                    onNumChangeListener.onNumAdd(num);
                }
            }
        });
        refresh();
    }

    private TextView createCell(Context context, String text, int size) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(COLOR_ENABLED);
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.WHITE);
        border.setStroke(dp(1), COLOR_BORDER);
        border.setCornerRadius(size / 2f);
        textView.setBackground(border);
        return textView;
    }

    /**
     * Shows num and keeps later presses within min..max. No listener is called.
     */
    public void setNum(int num, int min, int max) {
        this.num = num;
        this.min = min;
        this.max = max;
        refresh();
    }

    public void setOnNumChangeListener(OnNumChangeListener onNumChangeListener) {
        this.onNumChangeListener = onNumChangeListener;
    }

    private void refresh() {
        tvNum.setText(String.valueOf(num));
        tvSub.setTextColor(num > min ? COLOR_ENABLED : COLOR_DISABLED);
        tvAdd.setTextColor(num < max ? COLOR_ENABLED : COLOR_DISABLED);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
