/*
 * Maps a t_room_types XML element. Each t_room_type child becomes a RoomType in roomTypes, and two
 * sibling elements supply the lowest price with and without discount. Prices stay as strings,
 * exactly as the XML gives them, so any arithmetic or comparison is left to callers.
 */
package com.galvalix.common.entry.hotelModel;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@XStreamAlias("t_room_types")
public class ArrayOfRoomType  implements Serializable {
    /**
     * An instance built with new starts with an empty list rather than null. setRoomTypes can
     * still replace that list with any value, null included.
     */
    @XStreamImplicit(itemFieldName = "t_room_type")
    private List<RoomType> roomTypes = new ArrayList<RoomType>();
    @XStreamAlias("t_room_type_lowest_price")
    private String roomTypeLowestPrice;

    public String getRoomTypeLowestPrice() {
        return roomTypeLowestPrice;
    }

    public void setRoomTypeLowestPrice(String roomTypeLowestPrice) {
        this.roomTypeLowestPrice = roomTypeLowestPrice;
    }

    public String getNoDiscountLowestPrice() {
        return noDiscountLowestPrice;
    }

    public void setNoDiscountLowestPrice(String noDiscountLowestPrice) {
        this.noDiscountLowestPrice = noDiscountLowestPrice;
    }

    /**
     * Declared below its accessors, but XStream matches fields by alias, so their position in the
     * class does not matter.
     */
    @XStreamAlias("no_discount_lowest_price")
    private String noDiscountLowestPrice;

    public List<RoomType> getRoomTypes() {
        return roomTypes;
    }

    public void setRoomTypes(List<RoomType> roomTypes) {
        this.roomTypes = roomTypes;
    }
}
