/*
 * Maps a hotel_base_info XML element for XStream. It holds the hotel's name, id, brand, thumbnail,
 * best value, currency, room count, phone, fax, star level, provider and check-in and check-out
 * times, all as plain strings. No value is parsed or checked, so numeric-looking fields such as
 * rooms or star level reach callers as text, and any of them may be null when its element is
 * absent.
 */
package com.galvalix.common.entry.hotelModel;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("hotel_base_info")
public class HotelBaseInfo  implements Serializable{
    @XStreamAlias("name")
    private String name;
    @XStreamAlias("hotelID")
    private String hotelID;
    @XStreamAlias("brand")
    private String brand;
    @XStreamAlias("thumb")
    private String thumb;

    public String getBestValue() {
        return bestValue;
    }

    public void setBestValue(String bestValue) {
        this.bestValue = bestValue;
    }

    /**
     * Uses the same camel-case tag as the bestValue field in Hotel, and likewise keeps the raw
     * text.
     */
    @XStreamAlias("bestValue")
    private String bestValue;
    @XStreamAlias("currency")
    private String currency;
    /**
     * The room count arrives as text, so callers must parse it and handle null or non-numeric
     * values.
     */
    @XStreamAlias("rooms")
    private String rooms;
    @XStreamAlias("hotelPhone")
    private String hotelPhone;
    /**
     * The XML tag is startLevel while the field is starLevel. The alias joins them, so the field
     * can be renamed freely, but changing the alias would leave it unset.
     */
    @XStreamAlias("startLevel")
    private String starLevel;

    public String getHotelFax() {
        return hotelFax;
    }

    public void setHotelFax(String hotelFax) {
        this.hotelFax = hotelFax;
    }

    @XStreamAlias("hotelFax")
    private String hotelFax;
    @XStreamAlias("provider")
    private String provider;

    /**
     * Check-in and check-out times are stored as given, with no time format imposed or checked.
     */
    @XStreamAlias("checkInTime")
    private String checkInTime;

    public String getCheckInTime() {
        return checkInTime;
    }

    public void setCheckInTime(String checkInTime) {
        this.checkInTime = checkInTime;
    }

    public String getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(String starLevel) {
        this.starLevel = starLevel;
    }

    public String getCheckOutTime() {
        return checkOutTime;
    }

    public void setCheckOutTime(String checkOutTime) {
        this.checkOutTime = checkOutTime;
    }

    @XStreamAlias("checkOutTime")
    private String checkOutTime;

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }
    public String getHotelPhone() {
        return hotelPhone;
    }

    public void setHotelPhone(String hotelPhone) {
        this.hotelPhone = hotelPhone;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHotelID() {
        return hotelID;
    }

    public void setHotelID(String hotelID) {
        this.hotelID = hotelID;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getRooms() {
        return rooms;
    }

    public void setRooms(String rooms) {
        this.rooms = rooms;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

}
