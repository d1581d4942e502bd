/*
 * Serializable holder for one booked room: a room number plus either a list of stock items or a
 * hotel room record, which SalesEntry.getStockList reads depending on the product type.
 */
package com.quarevel.entry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyBookingRoom<T> implements Serializable {
    /**
     * Starts empty, so callers can iterate it before any setter runs.
     */
    List<T> stockLists = new ArrayList<>();
    String roomNo;
    HotelSalesRoom hotelSalesRoom = new HotelSalesRoom();

    public HotelSalesRoom getHotelSalesRoom() {
        return hotelSalesRoom;
    }

    public void setHotelSalesRoom(HotelSalesRoom hotelSalesRoom) {
        this.hotelSalesRoom = hotelSalesRoom;
    }

    public List<T> getStockLists() {
        return stockLists;
    }

    public void setStockLists(List<T> stockLists) {
        this.stockLists = stockLists;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

}
