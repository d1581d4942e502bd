package com.galvalix.common.entry.hotelModel;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.List;

/**
 * Hotel search result: each product child becomes one Hotel.
 */
@XStreamAlias("products")
public class ArrayOfHotel implements Serializable {

    @XStreamImplicit(itemFieldName = "product")
    private List<Hotel> hotels;

    /**
     * Null when the result holds no product.
     */
    public List<Hotel> getHotels() {
        return hotels;
    }
}
