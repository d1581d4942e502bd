/*
 * Maps a product XML element to a hotel listing for XStream. The ids, name, thumbnail, location,
 * popularity, operator, resort fee, best value and currency symbol are kept as strings. The nested
 * t_room_types, hotel_description_ext and dateOption elements become ArrayOfRoomType,
 * HotelDescriptionExt and DateOption objects. Fields sit beside their accessors in no fixed order,
 * because XStream matches them by alias, not by position. Each field stays null until the XML or a
 * setter supplies it.
 */
package com.galvalix.common.entry.hotelModel;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("product")
public class Hotel  implements Serializable {

    @XStreamAlias("pid")
    private String pid;


    /**
     * Both TripAdvisor fields keep the underscore form of their XML tags in their own names, and
     * their accessors follow that form.
     */
    @XStreamAlias("tripadvisor_image_url")
    private String tripadvisor_image_url;

    @XStreamAlias("tripadvisor_reviews_url")
    private String tripadvisor_reviews_url;

    public String getTripadvisor_image_url() {
        return tripadvisor_image_url;
    }

    public void setTripadvisor_image_url(String tripadvisor_image_url) {
        this.tripadvisor_image_url = tripadvisor_image_url;
    }

    public String getTripadvisor_reviews_url() {
        return tripadvisor_reviews_url;
    }

    public void setTripadvisor_reviews_url(String tripadvisor_reviews_url) {
        this.tripadvisor_reviews_url = tripadvisor_reviews_url;
    }

    public String getProductName() {
        return productName;
    }

    @XStreamAlias("product_name")
    private String productName;

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    @XStreamAlias("thumb_path")
    private String thumbPath;
    /**
     * The fee is kept as text, exactly as received. Unlike PeopleType.getAgeDes, nothing here adds
     * a currency symbol.
     */
    @XStreamAlias("resort_fee")
    private String resortFee;
    public String getResortFee() {
        return resortFee;
    }

    public void setResortFee(String resortFee) {
        this.resortFee = resortFee;
    }
    /**
     * This tag is camel case while most tags here use underscores. The alias must match the XML
     * exactly, or the field is left unset.
     */
    @XStreamAlias("bestValue")
    private String bestValue;

    public ArrayOfRoomType getRoomTypes() {
        return roomTypes;
    }

    public void setRoomTypes(ArrayOfRoomType roomTypes) {
        this.roomTypes = roomTypes;
    }

    /**
     * Holds the whole nested element as one object, giving access to both the room list and its
     * two lowest-price strings.
     */
    @XStreamAlias("t_room_types")
    private ArrayOfRoomType roomTypes;

    public String getBestValue() {
        return bestValue;
    }

    public void setBestValue(String bestValue) {
        this.bestValue = bestValue;
    }

    @XStreamAlias("hotel_location")
    private String hotelLocation;

    public String getHotelLocation() {
        return hotelLocation;
    }

    public void setHotelLocation(String hotelLocation) {
        this.hotelLocation = hotelLocation;
    }


    @XStreamAlias("popularity")
    private String popularity;

    public String getPopularity() {
        return popularity;
    }

    public void setPopularity(String popularity) {
        this.popularity = popularity;
    }


    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    @XStreamAlias("operator")
    private String operator;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    /**
     * The symbol is stored apart from every price string, so combining symbol and amount for
     * display is left to callers.
     */
    @XStreamAlias("currency_symbol")
    private String currencySymbol;

    public String getHotelBaseId() {
        return hotelBaseId;
    }

    public void setHotelBaseId(String hotelBaseId) {
        this.hotelBaseId = hotelBaseId;
    }

    @XStreamAlias("hotel_base_id")
    private String hotelBaseId;

    public HotelDescriptionExt getHotelDescriptionExt() {
        return hotelDescriptionExt;
    }

    public void setHotelDescriptionExt(HotelDescriptionExt hotelDescriptionExt) {
        this.hotelDescriptionExt = hotelDescriptionExt;
    }

    @XStreamAlias("hotel_description_ext")
    private HotelDescriptionExt hotelDescriptionExt;

    public DateOption getDateOption() {
        return dateOption;
    }

    public void setDateOption(DateOption dateOption) {
        this.dateOption = dateOption;
    }

    /**
     * Another camel-case tag. The nested dateOption element is read into a DateOption object
     * rather than a string.
     */
    @XStreamAlias("dateOption")
    private DateOption dateOption;
}
