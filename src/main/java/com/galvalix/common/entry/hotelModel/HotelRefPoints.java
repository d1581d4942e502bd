package com.galvalix.common.entry.hotelModel;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * Distance to the reference point (airport) read from ref_points, with its unit as sent.
 */
@XStreamAlias("ref_points")
public class HotelRefPoints implements Serializable {

    @XStreamAlias("distance")
    private String distance;

    @XStreamAlias("unit")
    private String unit;

    public String getDistance() {
        return distance;
    }

    public String getUnit() {
        return unit;
    }
}
