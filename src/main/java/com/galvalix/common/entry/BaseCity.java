/*
 * Plain serializable bean of two strings with no checks; both stay null until their setters run.
 */
package com.galvalix.common.entry;

import java.io.Serializable;

/**
 * Destination city: its id (key) and display name.
 */
public class BaseCity implements Serializable {
    private String cityId;
    private String cityName;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
