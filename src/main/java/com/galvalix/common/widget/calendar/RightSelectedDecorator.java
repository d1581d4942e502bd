/*
 * Paints a theme-coloured rounded block behind the last day of a multi-day selection, forming the
 * right cap of a range highlight. The decorator keeps its own copy of the selected days, which the
 * date and range selection callbacks replace. shouldDecorate compares each day with the last
 * entry, and decorate attaches a BackgroundSpan sized by the cell height and width given at
 * construction. The listeners only update the list and never call invalidateDecorators.
 */
package com.galvalix.common.widget.calendar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.LineBackgroundSpan;

import com.galvalix.common.R;
import com.galvalix.common.utils.CustomApplication;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnRangeSelectedListener;
import com.aldenex.common.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class RightSelectedDecorator implements DayViewDecorator, OnDateSelectedListener, OnRangeSelectedListener {

    private List<CalendarDay> dates;

    private int height;

    private int width;

    /**
     * Copies the given days into a new list; null or empty input gives an empty list, so
     * shouldDecorate never sees null.
     */
    public RightSelectedDecorator(List<CalendarDay> dates, int height, int width) {
        if (dates != null && dates.size() > 0) {
            this.dates = new ArrayList<>();
            this.dates.addAll(dates);
        } else {
            this.dates = new ArrayList<>();
        }

        this.height = height;
        this.width = width;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Needs at least two days, and then matches only the last one by millisecond time: for a
        // range of the 3rd to the 6th, only the 6th is decorated.
        return dates.size() > 1 && day.getDate().getTime() == dates.get(dates.size() - 1).getDate().getTime();
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new BackgroundSpan());
    }

    @Override
    public void onRangeSelected(MaterialCalendarView widget, List<CalendarDay> dates) {
        // The whole list is replaced, and its last element is taken as the right end.
        this.dates.clear();
        this.dates.addAll(dates);
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        // One tapped day, or none after a deselect, makes size > 1 fail, so no right cap is drawn.
        this.dates.clear();
        if (selected) this.dates.add(date);
    }

    public class BackgroundSpan implements LineBackgroundSpan {

        /**
         * Corner radius and vertical inset in pixels, converted from dp.
         */
        private int round = Utils.dip2px(CustomApplication.getAppContext(), 6);
        private int padding = Utils.dip2px(CustomApplication.getAppContext(), 2);

        BackgroundSpan() {
        }

        @Override
        public void drawBackground(Canvas c, Paint p, int left, int right, int top, int baseline, int bottom, CharSequence text, int start, int end, int lnum) {
            c.save();

            int paintColor = p.getColor();

            // Moves up by half of (height - bottom) so the fill spans the full cell height: height
            // 120 and bottom 60 give a shift of 30.
            c.translate(0, -(height - bottom) / 2);

            p.setColor(CustomApplication.getAppContext().getResources().getColor(R.color.themeColor));
            // The left edge starts round pixels before x = 0. With round 12 and width 100 the rect
            // spans -12 to 100, which keeps the left-hand rounded corners before the cell's left
            // edge.
            RectF rect = new RectF(-round, padding, width, height - padding); // 两个点分别为：左上角和右下角
            c.drawRoundRect(rect, round, round, p);

            // Puts back the shared Paint's colour used by the day text.
            p.setColor(paintColor);
            c.restore();
        }

    }
}
