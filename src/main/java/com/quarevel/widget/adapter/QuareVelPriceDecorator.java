/*
 * Draws each day cell of a MaterialCalendarView with its day number and, when a tour option exists
 * for that date, a price line below it. The constructor indexes tour option entries by date and
 * attaches a ProductPrice to each. decorate then adds a PriceSpan to every day. The spans read the
 * outer year, month and selected dates at draw time, so onMonthChanged and onDateSelected update
 * that shared state and call invalidateDecorators to redraw every cell with it.
 */
package com.quarevel.widget.adapter;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.style.LineBackgroundSpan;

import com.galvalix.common.utils.CustomApplication;
import com.galvalix.common.utils.DateUtils;
import com.galvalix.common.utils.UIUtil;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.quarevel.entry.xmlModel.Label;
import com.quarevel.entry.xmlModel.ProductPrice;
import com.quarevel.entry.xmlModel.TourOptionEntry;
import com.quarevel.main.R;
import com.aldenex.common.util.BaseInterface;
import com.aldenex.common.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class QuareVelPriceDecorator implements DayViewDecorator, OnMonthChangedListener, OnDateSelectedListener, BaseInterface {

    /**
     * Keyed by the first space-separated token of each entry's value. PriceSpan looks days up with
     * a year-month-day key that has a two-digit day, so entry values must start in that same form.
     */
    private Map<String, TourOptionEntry> tourOptionEntryMap = new HashMap<>();
    private int height, width;
    private String year, month;
    private SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.ENGLISH);
    private SimpleDateFormat monthFormat = new SimpleDateFormat("MM", Locale.ENGLISH);
    private Date currentDate;
    private List<CalendarDay> dates;
    private List<Calendar> calendarList = new ArrayList<>();
    private String format = "%s-%s-%s";
    private String priceFormat = "$%s";
    private String singleDayFormat = "0%s";
    private Drawable drawable;

    /**
     * calendarList must hold at least one Calendar, because its first element sets the month when
     * no dates are given. When list has dates, the first one picks the month shown and the whole
     * list is copied into dates; otherwise dates starts empty.
     */
    public QuareVelPriceDecorator(Activity activity, Label label, LinkedList<ProductPrice> priceList, List<CalendarDay> list, int height, int width, List<Calendar> calendarList) {
        drawable = activity.getResources().getDrawable(R.drawable.selector_drcorator);
        this.calendarList = calendarList;
        currentDate = this.calendarList.get(0).getTime();
        if (list != null && list.size() > 0) {
            year = yearFormat.format(list.get(0).getDate());
            month = monthFormat.format(list.get(0).getDate());
            this.dates = new ArrayList<>();
            this.dates.addAll(list);
        } else {
            year = yearFormat.format(currentDate);
            month = monthFormat.format(currentDate);
            this.dates = new ArrayList<>();
        }
        this.height = height;
        this.width = width;
        if (label != null && !tools.isEmpty(label.getEntries())) {
            for (TourOptionEntry entry : label.getEntries()) {
                if (!TextUtils.isEmpty(entry.getValue())) {
                    // An entry with no price key takes the first price. Otherwise every price with
                    // a matching key is assigned in turn, so the last match wins and an entry with
                    // no match gets no price.
                    if (tools.isEmpty(entry.getPriceKey()) && !tools.isEmpty(priceList)) {
                        entry.setProductPrice(priceList.get(0));
                    } else {
                        for (ProductPrice price : priceList) {
                            if (price.getPriceKey().equals(entry.getPriceKey())) {
                                entry.setProductPrice(price);
                            }
                        }
                    }
                    tourOptionEntryMap.put(entry.getValue().split(" ")[0], entry);
                }
            }
        }
    }

    @Override
    public boolean shouldDecorate(CalendarDay calendarDay) {
        // Every day is decorated, including days without a tour option, since they still need
        // their number drawn.
        return true;
    }

    @Override
    public void decorate(DayViewFacade dayViewFacade) {
        dayViewFacade.addSpan(new PriceSpan());
        dayViewFacade.setSelectionDrawable(drawable);
    }

    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        // Only the shared year and month change here; the redraw makes the spans rebuild their
        // date keys for the new month.
        year = yearFormat.format(date.getDate());
        month = monthFormat.format(date.getDate());
        widget.invalidateDecorators();
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        // At most one date is kept after this, and none after a deselection.
        dates.clear();
        if (selected) {
            dates.add(date);
        }
        widget.invalidateDecorators();
    }

    public class PriceSpan implements LineBackgroundSpan {

        /**
         * Text sizes and margins are converted from sp and dp to pixels once per span, using the
         * application context.
         */
        private int dayTextSize = UIUtil.sp2px(CustomApplication.getAppContext(), 17f);
        private int priceTextSize = UIUtil.sp2px(CustomApplication.getAppContext(), 11f);
        private int marginOne = Utils.dip2px(CustomApplication.getAppContext(), 6);
        private int marginTwo = Utils.dip2px(CustomApplication.getAppContext(), 6);
        private int inventoryMargin = Utils.dip2px(CustomApplication.getAppContext(), 3);
        private int inventoryRectWidth = Utils.dip2px(CustomApplication.getAppContext(), 13);
        private int inventoryRectHeight = Utils.dip2px(CustomApplication.getAppContext(), 15);
        private boolean keepWhite;

        PriceSpan() {


        }

        @Override
        public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int descent, int bottom, CharSequence text, int start, int end, int lnum) {
            canvas.save();
            int originPaintColor = paint.getColor();
            float originTextSize = paint.getTextSize();
            keepWhite = false;
            // Half the gap between the cell height and the line bottom; the canvas moves up by
            // this much and back again before anything is drawn.
            int translateDis = (height - bottom) / 2;
            canvas.translate(0, -translateDis);
            String day = text.toString();
            try {
                String dateStr = String.format(format, year, month, day);
                Date date = DateUtils.sdf3.parse(dateStr);

                // Only the first and last entries of dates are compared. If parsing fails,
                // keepWhite stays false.
                if (dates != null && dates.size() > 0)
                    if (dates.get(0).getDate().getTime() == date.getTime() || dates.get(dates.size() - 1).getDate().getTime() == date.getTime()) {
                        keepWhite = true;
                    }

            } catch (ParseException e) {
                e.printStackTrace();
            }
            canvas.translate(0, translateDis);
            // 绘制日期下面的价格.
            paint.setTextSize(dayTextSize);
            Rect dayRect = new Rect();
            paint.getTextBounds(day, 0, text.length(), dayRect);
            // Pads single-digit days, so day "7" becomes "07" in the lookup key to match the map
            // keys; dateStr above uses the unpadded day.
            if (day.length() == 1) {
                day = String.format(singleDayFormat, day);
            }
            String tourOptionKey = String.format(format, year, month, day);
            // A selected day gets the highlight color, a day with a tour option gets black, and
            // any other day gets a fixed third color.
            if (keepWhite) {
                paint.setColor(Color.parseColor("#5e88e3"));
            } else {
                if (tourOptionEntryMap.get(tourOptionKey) != null) {
                    paint.setColor(Color.BLACK);
                } else {
                    paint.setColor(Color.parseColor("#cccccc"));
                }
            }
            // Centred with bounds measured at dayTextSize: a width of 100 and text 20 pixels wide
            // give x = 40. The baseline sits marginOne below the top.
            canvas.drawText(text.toString(), (width - dayRect.width()) / 2, marginOne, paint);
            if (tourOptionEntryMap.get(tourOptionKey) != null) {
                ProductPrice productPrice = tourOptionEntryMap.get(tourOptionKey).getProductPrice();
                String priceStr = productPrice == null ? null : productPrice.getListPriceText();
                // Nothing is drawn under the day when the entry has no price or its list price
                // text is empty.
                if (!tools.isEmpty(priceStr)) {
                    if (keepWhite) {
                        paint.setColor(Color.parseColor("#5e88e3"));
                    } else {
                        paint.setColor(Color.parseColor("#666666"));
                    }
                    paint.setTextSize(priceTextSize);
                    Rect priceRect = new Rect();
                    paint.getTextBounds(priceStr, 0, priceStr.length(), priceRect);
                    canvas.drawText(priceStr, (width - priceRect.width()) / 2, dayRect.height() + marginOne + marginTwo, paint);
                }
            }
            // The caller passes in the Paint, so its color and size are put back, and restore
            // undoes the canvas translation.
            paint.setColor(originPaintColor);
            paint.setTextSize(originTextSize);
            canvas.restore();
        }
    }

}
