package com.quarevel.entry.xmlModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Traveller details shared by the room and people entries: tour code, chosen options by label
 * name, and flight info.
 */
@SuppressWarnings("unused")
public class TravellerDetailEntry implements Serializable {

    private String tourCode;
    private Map<String, String> option = new HashMap<String, String>();
    private FlightInfo flight_info;

    public void setTourCode(String tourCode) {
        this.tourCode = tourCode;
    }

    public Map<String, String> getOption() {
        return option;
    }

    public FlightInfo getFlight_info() {
        return flight_info;
    }

    public void setFlight_info(FlightInfo flight_info) {
        this.flight_info = flight_info;
    }
}
