/*
 * Draws every day cell as its day number, optionally with a price beneath it, and sets a selection
 * drawable on each cell. The span receives only the day-number text, so the decorator tracks the
 * shown year and month: first from the first selected day, or from yesterday's date, and then from
 * onMonthChanged. That lets the span rebuild a full date for each cell. The selection listeners
 * keep a copy of the selected days so the span can paint the first and last ones white, and every
 * listener calls invalidateDecorators so cells redraw with the new state. Prices are looked up in
 * priceMap by a date key whose day is zero-padded.
 */
package com.galvalix.common.widget.calendar;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.LineBackgroundSpan;

import com.galvalix.common.R;
import com.galvalix.common.utils.CustomApplication;
import com.galvalix.common.utils.DateUtils;
import com.galvalix.common.utils.UIUtil;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.prolificinteractive.materialcalendarview.OnRangeSelectedListener;
import com.aldenex.common.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PriceDecorator implements DayViewDecorator, OnMonthChangedListener, OnRangeSelectedListener, OnDateSelectedListener {

    private boolean hasPrice;
    private Map<String, String> priceMap;
    private String lowestData;

    private Date currentDate;
    private Date maxDate;

    private String year;
    private String month;

    /**
     * Produce the four-digit year and two-digit month strings that PriceSpan joins with the day
     * text.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy", Locale.ENGLISH);
    private SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("MM", Locale.ENGLISH);

    private List<CalendarDay> dates;

    private int height;

    private int width;

    private Drawable selectionDrawable;

    /**
     * maxCalendar must not be null, because its time is read here. A null priceMap turns price
     * mode off, and lowestData is kept only when a map is given.
     */
    public PriceDecorator(Activity activity, Map<String, String> priceMap, String lowestData, List<CalendarDay> dates, int height, int width, Calendar maxCalendar) {

        selectionDrawable = activity.getResources().getDrawable(R.drawable.selector_drcorator);

        hasPrice = priceMap != null;
        if (hasPrice) {
            this.priceMap = priceMap;
            this.lowestData = lowestData;
        }

        // 从前一天开始算作可选日期
        currentDate = new Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000);
        maxDate = maxCalendar.getTime();
        // The starting year and month come from the first selected day, so the rebuilt dates match
        // the month the calendar opens on; with no selection, yesterday's date is used.
        if (dates != null && dates.size() > 0) {
            year = simpleDateFormat.format(dates.get(0).getDate());
            month = simpleDateFormat2.format(dates.get(0).getDate());
            this.dates = new ArrayList<>();
            this.dates.addAll(dates);
        } else {
            year = simpleDateFormat.format(currentDate);
            month = simpleDateFormat2.format(currentDate);
            this.dates = new ArrayList<>();
        }

        this.height = height;
        this.width = width;
    }

    @Override
    public boolean shouldDecorate(CalendarDay calendarDay) {
        // Every day is decorated, so every cell's text is drawn by PriceSpan.
        return true;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new PriceSpan());

        view.setSelectionDrawable(selectionDrawable);
    }

    /**
     * A null map turns price drawing off but leaves the old map and lowestData in the fields.
     * Nothing here triggers a redraw.
     */
    public void setPriceMap(Map<String, String> priceMap, String lowestData) {
        hasPrice = priceMap != null;
        if (hasPrice) {
            this.priceMap = priceMap;
            this.lowestData = lowestData;
        }
    }

    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        // The newly shown month's year and month feed the date rebuilding in PriceSpan, and
        // invalidating redraws every cell with them.
        year = simpleDateFormat.format(date.getDate());
        month = simpleDateFormat2.format(date.getDate());
        widget.invalidateDecorators();
    }

    @Override
    public void onRangeSelected(MaterialCalendarView widget, List<CalendarDay> dates) {
        // The list is replaced by a copy of the range, whose first and last entries PriceSpan
        // treats as the white ends.
        this.dates.clear();
        this.dates.addAll(dates);
        widget.invalidateDecorators();
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        // A deselected tap empties the list, so no cell is painted white.
        this.dates.clear();
        if (selected) this.dates.add(date);
        widget.invalidateDecorators();
    }

    public class PriceSpan implements LineBackgroundSpan {

        /**
         * format joins year, month and day. singleDayFormat pads a one-digit day for the price
         * key: day text "7" becomes "07", while "12" is left as is.
         */
        private String format = "%s-%s-%s";
        private String priceFormat = "$%s";
        private String singleDayFormat = "0%s";

        private int dayTextSize = UIUtil.sp2px(CustomApplication.getAppContext(), 17);
        private int priceTextSize = UIUtil.sp2px(CustomApplication.getAppContext(), 11);

        private boolean keepWhite;

        private int marginOne = Utils.dip2px(CustomApplication.getAppContext(), 6);
        private int marginTwo = Utils.dip2px(CustomApplication.getAppContext(), 6);

        PriceSpan() {
        }

        @Override
        public void drawBackground(Canvas c, Paint p, int left, int right, int top, int baseline, int bottom,
                                   CharSequence text, int start, int end, int lnum) {

            c.save();

            int paintColor = p.getColor();
            float paintTextSize = p.getTextSize();

            // Reset on every call, because one span instance draws a single cell and the flag must
            // not carry over.
            keepWhite = false;  //是否为选中日期的首尾

            int translate = (height - bottom) / 2;
            c.translate(0, -translate);

            String dayString = text.toString();

            Date day = null;
            try {
                // Rebuilds this cell's date from the tracked year and month plus the day text. If
                // parsing fails, day stays null and keepWhite stays false.
                day = DateUtils.sdf3.parse(String.format(format, year, month, dayString));
                // A cell is a selection end when it equals the first or the last selected day;
                // with a single selection both checks hit the same day.
                if (dates != null && dates.size() > 0 && (dates.get(0).getDate().getTime() == day.getTime() || dates.get(dates.size() - 1).getDate().getTime() == day.getTime())) {
                    keepWhite = true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            c.translate(0, translate);

            p.setTextSize(dayTextSize);
            Rect dayBounds = new Rect();
            // The day text is measured at the day size so it can be centred across the cell: width
            // 100 and text width 20 give x = 40.
            p.getTextBounds(dayString, 0, text.length(), dayBounds);

            // White marks a selection end. Black marks a day after currentDate and before maxDate,
            // and anything else is gray. currentDate is 24 hours before construction time, not a
            // midnight: built at 10:00, it is 10:00 of the previous day, so today's midnight
            // counts as after it (black) and yesterday's midnight as before it (gray).
            if (keepWhite) p.setColor(Color.WHITE);
            else if (currentDate.before(day) && maxDate.after(day)) p.setColor(Color.BLACK);
            else p.setColor(Color.GRAY);

            if (hasPrice) {
                // In price mode the day text's baseline sits marginOne from the top, and the
                // price's baseline sits dayBounds.height() + marginOne + marginTwo down, placing
                // it under the number.
                c.drawText(dayString, (width - dayBounds.width()) / 2, marginOne, p);

                String dayString2 = (dayString.length() == 1) ? String.format(singleDayFormat, dayString) : dayString;
                String dayKey = String.format(format, year, month, dayString2);
                // The key uses the padded day. A missing entry draws no price, and only the day
                // number is shown.
                String data = priceMap.get(dayKey);

                if (data != null) {
                    String dataString = String.format(priceFormat, data);
                    // Selection ends stay white. The price equal to lowestData gets its own
                    // colour, and other prices use the default grey.
                    if (keepWhite) p.setColor(Color.WHITE);
                    else if (data.equals(lowestData)) p.setColor(Color.parseColor("#34b03d"));
                    else p.setColor(Color.parseColor("#666666"));

                    p.setTextSize(priceTextSize);
                    Rect dataBounds = new Rect();
                    p.getTextBounds(dataString, 0, dataString.length(), dataBounds);

                    c.drawText(dataString, (width - dataBounds.width()) / 2, dayBounds.height() + marginOne + marginTwo, p);
                }
            } else {
                // Without prices, the day text uses the line's own baseline, as plain calendar
                // text would.
                c.drawText(dayString, (width - dayBounds.width()) / 2, baseline, p);
            }

            // The shared Paint's colour and text size are put back so later drawing is not
            // affected.
            p.setColor(paintColor);
            p.setTextSize(paintTextSize);

            c.restore();
        }
    }
}
