/*
 * Pairs a schedule stop id with an int status. The class gives no meaning to status values, so
 * sender and receiver must agree on them.
 */
package com.galvalix.common.entry.event;

public class GeofenceEvent {

    private String scheduleStopId;

    private int status;

    public String getScheduleStopId() {
        return scheduleStopId;
    }

    public void setScheduleStopId(String scheduleStopId) {
        this.scheduleStopId = scheduleStopId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
