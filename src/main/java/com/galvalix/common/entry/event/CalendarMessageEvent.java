/*
 * Carries a calendar selection from sender to receiver: a list of picked CalendarDay dates, a
 * round-trip flag and an int fragment mode. Each is set through its setter and read back
 * unchanged. Until set, they are null, false and 0.
 */
package com.galvalix.common.entry.event;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.List;

public class CalendarMessageEvent {
    public boolean isRoundTrip() {
        return isRoundTrip;
    }

    public void setRoundTrip(boolean roundTrip) {
        isRoundTrip = roundTrip;
    }

    private boolean isRoundTrip;

    public int getFragmentMode() {
        return fragmentMode;
    }

    public void setFragmentMode(int fragmentMode) {
        this.fragmentMode = fragmentMode;
    }

    private int fragmentMode;

    public List<CalendarDay> getDates() {
        return dates;
    }

    public void setDates(List<CalendarDay> dates) {
        this.dates = dates;
    }

    private List<CalendarDay> dates;
}
