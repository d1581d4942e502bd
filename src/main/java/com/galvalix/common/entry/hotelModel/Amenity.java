package com.galvalix.common.entry.hotelModel;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * One hotel amenity: its id as sent and its display name.
 */
@XStreamAlias("amenity")
public class Amenity implements Serializable {

    @XStreamAlias("amenity_id")
    private String amenityId;

    @XStreamAlias("amenity_name")
    private String amenityName;

    public String getAmenityId() {
        return amenityId;
    }

    public String getAmenityName() {
        return amenityName;
    }
}
