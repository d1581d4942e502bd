/*
 * A Serializable model, read by XStream, for a city name and the stations listed under it. It uses
 * getters and setters with no logic.
 */
package com.quarevel.entry.xmlModel;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("unused")
public class CityStop implements Serializable {
    @XStreamOmitField
    private static final long serialVersionUID = 6284066245619809077L;

    /**
     * The alias equals the field name, so the element is station_city_name either way.
     */
    @XStreamAlias("station_city_name")
    private String station_city_name;

    /**
     * The list is not implicit and has no alias, so its items are expected inside a stations
     * wrapper element.
     */
    private List<Station> stations;

    public String getStation_city_name() {
        return station_city_name;
    }

    public void setStation_city_name(String station_city_name) {
        this.station_city_name = station_city_name;
    }

    public List<Station> getStations() {
        return stations;
    }

    public void setStations(List<Station> stations) {
        this.stations = stations;
    }

    @Override
    public String toString() {
        return "CityStop{" +
                "station_city_name='" + station_city_name + '\'' +
                ", stations=" + stations +
                '}';
    }
}
