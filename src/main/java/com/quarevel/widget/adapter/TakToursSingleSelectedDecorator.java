/*
 * Marks a calendar day when exactly one date is selected, drawing an outlined, filled box behind
 * that day. The same object acts as the decorator and as the date and range selection listener.
 * Its dates list is the state they share: the listeners replace the list and shouldDecorate reads
 * it. The box size comes from the cell width and height given to the constructor.
 */
package com.quarevel.widget.adapter;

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

public class TakToursSingleSelectedDecorator implements DayViewDecorator, OnDateSelectedListener,
        OnRangeSelectedListener {

    private List<CalendarDay> dates;
    private int height;
    private int width;

    public TakToursSingleSelectedDecorator(List<CalendarDay> dates, int height, int width) {
        // The given list is copied, so later changes to the caller's list do not reach this
        // decorator; null or empty input gives an empty list.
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

        // Matches on the millisecond value of the day's Date, and only while the list holds
        // exactly one date, so a multi-day range or no selection decorates nothing.
        return dates.size() == 1 && day.getDate().getTime() == dates.get(0).getDate().getTime();
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new BackgroundSpan());
    }

    @Override
    public void onRangeSelected(MaterialCalendarView widget, List<CalendarDay> dates) {
        // A range replaces the selection with all of its days, which turns decoration off whenever
        // the range spans more than one day.
        this.dates.clear();
        this.dates.addAll(dates);
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        // Selecting a date makes it the only entry, and deselecting leaves the list empty.
        this.dates.clear();
        if (selected)
            this.dates.add(date);
    }


    public class BackgroundSpan implements LineBackgroundSpan {

        /**
         * Pixel sizes are converted from dp each time a span is created.
         */
        private int round = Utils.dip2px(CustomApplication.getAppContext(), 6);
        private int padding = Utils.dip2px(CustomApplication.getAppContext(), 1);
        private int margin = Utils.dip2px(CustomApplication.getAppContext(), 4);

        BackgroundSpan() {
        }

        @Override
        public void drawBackground(Canvas c, Paint p, int left, int right, int top, int baseline, int bottom,
                                   CharSequence text, int start, int end, int lnum) {

            // draw background
            c.save();
            // The paint is shared with the text being drawn, so its color is saved here and put
            // back at the end.
            int previousColor = p.getColor();

            // Shifts drawing up by half the gap between the cell height and the line bottom; for
            // example, height 120 and bottom 60 give a shift of -30 pixels.
            c.translate(0f, -(TakToursSingleSelectedDecorator.this.height - bottom) / 2);

            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(Utils.dip2px(CustomApplication.getAppContext(), 1));
            p.setColor(CustomApplication.getAppContext().getResources().getColor(R.color.quarevel_color));
            // Outline: a one-dp stroke inset by margin from each edge of the cell.
            c.drawRect(new RectF(
                    margin,
                    margin,
                    TakToursSingleSelectedDecorator.this.width - margin,
                    TakToursSingleSelectedDecorator.this.height - margin
            ), p);

            p.setStyle(Paint.Style.FILL);
            p.setColor(CustomApplication.getAppContext().getResources().getColor(R.color.quarevel_calendar_background_color));

            // Fill: drawn inside the outline and inset by a further padding, so the stroke stays
            // visible around it.
            c.drawRect(new RectF(
                    margin + padding,
                    margin + padding,
                    TakToursSingleSelectedDecorator.this.width - padding - margin,
                    TakToursSingleSelectedDecorator.this.height - padding - margin
            ), p);

            p.setColor(previousColor);
            // Undoes the translation, back to the state saved by c.save().
            c.restore();
        }
    }
}
