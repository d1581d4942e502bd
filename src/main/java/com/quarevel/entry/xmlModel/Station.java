package com.quarevel.entry.xmlModel;

import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.io.Serializable;
import java.util.List;

/**
 * A departure or arrival station of a city: its value, address, coordinates and the dates it serves.
 */
public class Station implements Serializable {

    @XStreamOmitField
    private static final long serialVersionUID = 1L;

    private String value;
    private String addressDescription;
    /**
     * Coordinates stay strings; the map parses them.
     */
    private String latitude;
    private String longitude;
    /**
     * Null when the station serves every date.
     */
    private List<String> dates;

    /**
     * Whether the station serves the chosen departure date; set by the screen, not read from XML.
     */
    @XStreamOmitField
    private boolean dateAvailable;

    public String getValue() {
        return value;
    }

    public String getAddressDescription() {
        return addressDescription;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public List<String> getDates() {
        return dates;
    }

    public boolean isDateAvailable() {
        return dateAvailable;
    }

    public void setDateAvailable(boolean dateAvailable) {
        this.dateAvailable = dateAvailable;
    }
}
