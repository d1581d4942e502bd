/*
 * One hotel room of a sale, serializable with its text fields kept as strings. The adult count
 * starts at zero and only grows through addAdultNum(); with no setter or reset, rebuilding a
 * room's guests needs a new object. The child list can be replaced whole through setChildAge().
 */
package com.quarevel.entry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A booked hotel room: room type, stay dates, the check-in guest and the adult and child counts.
 */
public class HotelSalesRoom implements Serializable {

    /**
     * Fixed at 1, so serialized rooms keep matching this class only while its fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String roomType;
    private String checkIn;
    private String checkOut;
    private String reservationNumber;
    private String recordLocator;
    private String resortFee;
    /**
     * The stock record of the room's check-in guest.
     */
    private Stock stock;
    /**
     * Ages of the room's children; starts empty so a room without children counts none.
     */
    private List<String> childAge = new ArrayList<>();
    /**
     * Starts at 0 and changes only through addAdultNum().
     */
    private int adultNum;

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public String getCheckIn() {
        return checkIn;
    }

    public void setCheckIn(String checkIn) {
        this.checkIn = checkIn;
    }

    public String getCheckOut() {
        return checkOut;
    }

    public void setCheckOut(String checkOut) {
        this.checkOut = checkOut;
    }

    public String getReservationNumber() {
        return reservationNumber;
    }

    public void setReservationNumber(String reservationNumber) {
        this.reservationNumber = reservationNumber;
    }

    public String getRecordLocator() {
        return recordLocator;
    }

    public void setRecordLocator(String recordLocator) {
        this.recordLocator = recordLocator;
    }

    /**
     * Stored, but this class has no getter for it.
     */
    public void setResortFee(String resortFee) {
        this.resortFee = resortFee;
    }

    public Stock getStock() {
        return stock;
    }

    public void setStock(Stock stock) {
        this.stock = stock;
    }

    public List<String> getChildAge() {
        return childAge;
    }

    /**
     * Replaces the list by reference; passing null also drops the empty default, so getChildAge()
     * then returns null.
     */
    public void setChildAge(List<String> childAge) {
        this.childAge = childAge;
    }

    public int getAdultNum() {
        return adultNum;
    }

    /**
     * Counts one more adult in the room.
     */
    public void addAdultNum() {
        // No upper limit is checked; three calls on a new room give 3.
        adultNum++;
    }
}
