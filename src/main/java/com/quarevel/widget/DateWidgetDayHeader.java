/*
 * Draws one weekday label centred in a view of fixed size. The constructor sets the size and a
 * 14sp text size. setData stores a Calendar weekday and asks for a redraw. onDraw chooses the
 * Chinese or English name list on every draw, then centres the chosen name.
 */
package com.quarevel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.galvalix.common.utils.LanguageUtils;

import java.util.Calendar;

/**
 * Weekday name over one column of a month grid, e.g. "Mon" (or "一" in Chinese), centred in the
 * cell.
 */
public class DateWidgetDayHeader extends View {

    private static final String[] NAMES_EN = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    private static final String[] NAMES_ZH = {"日", "一", "二", "三", "四", "五", "六"};

    private final Paint pt = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int iWeekDay = Calendar.SUNDAY;

    public DateWidgetDayHeader(Context context, int iWidth, int iHeight) {
        super(context);
        setLayoutParams(new LinearLayout.LayoutParams(iWidth, iHeight));
        pt.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
    }

    /**
     * iWeekDay is a Calendar weekday, Calendar.SUNDAY to Calendar.SATURDAY.
     */
    public void setData(int iWeekDay) {
        this.iWeekDay = iWeekDay;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String[] names = LanguageUtils.isChinese() ? NAMES_ZH : NAMES_EN;
        // Calendar.SUNDAY is 1, so SUNDAY maps to index 0 and SATURDAY (7) maps to index 6; any
        // value outside that range falls outside the seven-name arrays.
        String name = names[iWeekDay - Calendar.SUNDAY];
        pt.setColor(Color.parseColor("#666666"));
        float x = (getWidth() - pt.measureText(name)) / 2;
        // ascent is negative, so subtracting ascent and descent from the height and halving it
        // places the baseline where the text's middle meets the view's middle.
        float y = (getHeight() - pt.ascent() - pt.descent()) / 2;
        canvas.drawText(name, x, y, pt);
    }
}
