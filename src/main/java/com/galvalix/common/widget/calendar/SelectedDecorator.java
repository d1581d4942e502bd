/*
 * Fills a plain rectangle behind each day that lies strictly inside a selected range, leaving the
 * first and last days to the left and right cap decorators. The decorator keeps its own copy of
 * the selected days, which the selection callbacks replace, and shouldDecorate checks every day
 * against the inner entries. The fill colour depends on CompanyConfig.isQuareVel().
 */
package com.galvalix.common.widget.calendar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.LineBackgroundSpan;

import com.galvalix.common.config.CompanyConfig;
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

public class SelectedDecorator implements DayViewDecorator, OnDateSelectedListener, OnRangeSelectedListener {

    private List<CalendarDay> dates;

    private int height;

    private int width;

    /**
     * Copies the given days into a new list; null or empty input gives an empty list.
     */
    public SelectedDecorator(List<CalendarDay> dates, int height, int width) {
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
        // Only entries 1 to size-2 are checked, so a range of four days decorates its second and
        // third days, and a range of two days decorates none. Each call scans the list linearly.
        if (dates.size() > 2) {
            for (int i = 1; i < dates.size() - 1; i++) {
                if (day.getDate().getTime() == dates.get(i).getDate().getTime()) return true;
            }
        }
        return false;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new BackgroundSpan());
    }

    @Override
    public void onRangeSelected(MaterialCalendarView widget, List<CalendarDay> dates) {
        // The whole list is replaced, so the inner days are taken from the range exactly as
        // delivered.
        this.dates.clear();
        this.dates.addAll(dates);
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        // A single tap leaves at most one day, so there are no inner days to fill.
        this.dates.clear();
        if (selected) this.dates.add(date);
    }

    public class BackgroundSpan implements LineBackgroundSpan {

        /**
         * Vertical inset and a margin, in pixels converted from dp.
         */
        private int padding = Utils.dip2px(CustomApplication.getAppContext(), 2);
        private int margin = Utils.dip2px(CustomApplication.getAppContext(), 5);

        BackgroundSpan() {
        }

        @Override
        public void drawBackground(Canvas c, Paint p, int left, int right, int top, int baseline, int bottom, CharSequence text, int start, int end, int lnum) {
            c.save();

            int paintColor = p.getColor();

            // Shifts up by half of (height - bottom) so the rectangle from padding to height -
            // padding sits across the whole cell.
            c.translate(0, -(height - bottom) / 2);

            // The flag only chooses between two fixed fill colours, and both are used as given.
            if (CompanyConfig.isQuareVel()) {
                p.setColor(Color.parseColor("#E1E7F8"));
            } else {
                p.setColor(Color.parseColor("#ffd6ba"));
            }
            // Square corners across the full cell width.
            RectF rect = new RectF(0, padding, width, height - padding); // 两个点分别为：左上角和右下角
            c.drawRect(rect, p);

            // Puts back the shared Paint's colour for the day text.
            p.setColor(paintColor);
            c.restore();
        }
    }
}
