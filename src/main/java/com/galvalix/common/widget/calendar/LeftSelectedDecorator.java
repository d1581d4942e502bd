/*
 * Paints a theme-coloured rounded block behind the first day of a multi-day selection, forming the
 * left cap of a range highlight. The decorator keeps its own copy of the selected days, which the
 * date and range selection callbacks replace. shouldDecorate tests each day against that copy, and
 * decorate attaches a BackgroundSpan sized by the cell height and width passed to the constructor.
 * Neither listener calls invalidateDecorators, so updating the list does not redraw the calendar
 * by itself.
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

public class LeftSelectedDecorator implements DayViewDecorator, OnDateSelectedListener, OnRangeSelectedListener {

    private List<CalendarDay> dates;

    private int height;

    private int width;

    /**
     * Copies the given days into a new list, so later changes to the caller's list do not reach
     * this one; a null or empty argument gives an empty list.
     */
    public LeftSelectedDecorator(List<CalendarDay> dates, int height, int width) {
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
        // Needs at least two days, so a lone selection is left to SingleSelectedDecorator's
        // size-one test. Days match on the millisecond time of getDate. For a range of the 3rd to
        // the 6th, only the 3rd is decorated.
        return dates.size() > 1 && day.getDate().getTime() == dates.get(0).getDate().getTime();
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new BackgroundSpan());
    }

    @Override
    public void onRangeSelected(MaterialCalendarView widget, List<CalendarDay> dates) {
        // The whole list is replaced, and element 0 is taken as the left end, in the order the
        // calendar delivers the range.
        this.dates.clear();
        this.dates.addAll(dates);
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        // A single tap leaves one day or none, so the size > 1 test fails and no left cap is
        // drawn.
        this.dates.clear();
        if (selected) this.dates.add(date);
    }

    public class BackgroundSpan implements LineBackgroundSpan {

        /**
         * Corner radius and vertical inset, converted from dp to pixels once per span.
         */
        private int round = Utils.dip2px(CustomApplication.getAppContext(), 6);
        private int padding = Utils.dip2px(CustomApplication.getAppContext(), 2);

        BackgroundSpan() {
        }

        @Override
        public void drawBackground(Canvas c, Paint p, int left, int right, int top, int baseline, int bottom, CharSequence text, int start, int end, int lnum) {
            c.save();

            int paintColor = p.getColor();

            // Shifts the canvas up by half of (height - bottom), so the rectangle drawn from 0 to
            // height covers the whole cell. For example, height 120 and bottom 60 move it up by
            // 30.
            c.translate(0, -(height - bottom) / 2);

            p.setColor(CustomApplication.getAppContext().getResources().getColor(R.color.themeColor));
            // The right edge is pushed round pixels past the cell width. With width 100 and round
            // 12 the rect spans 0 to 112, which keeps the right-hand rounded corners beyond x =
            // width.
            RectF rect = new RectF(0, padding, width + round, height - padding);
            c.drawRoundRect(rect, round, round, p);

            // The Paint is shared with the day text, so its colour is put back after the fill.
            p.setColor(paintColor);
            c.restore();
        }

    }
}
