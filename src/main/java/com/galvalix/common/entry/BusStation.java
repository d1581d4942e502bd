package com.galvalix.common.entry;

import java.io.Serializable;

/**
 * A bus station from the bus_stations section of the sales XML, looked up by its aid.
 */
public class BusStation implements Serializable {

    private static final long serialVersionUID = 1L;

    private String aid;

    /**
     * Boxed, so a station whose XML gives no coordinate keeps null.
     */
    private Double latitude;
    private Double longitude;
    private String name;
    private String landmark;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }
}
