/*
 * XStream fills the four string fields from the children of the locations element through their
 * aliases, and the getters return them unparsed; a child missing from the reply leaves its field
 * null.
 */
package com.galvalix.common.entry.hotelModel;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * Hotel position read from the locations element; coordinates stay strings as sent.
 */
@XStreamAlias("locations")
public class HotelLocation implements Serializable {

    @XStreamAlias("latitude")
    private String latitude;

    @XStreamAlias("longitude")
    private String longitude;

    @XStreamAlias("address")
    private String address;

    /**
     * The element is named searching_city and the field searchingCity, so only this alias binds
     * them.
     */
    @XStreamAlias("searching_city")
    private String searchingCity;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getSearchingCity() {
        return searchingCity;
    }
}
