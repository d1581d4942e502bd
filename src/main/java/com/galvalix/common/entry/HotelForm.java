/*
 * Holds one process-wide set of hotel and bus search and booking inputs: destination, stay dates,
 * filters, sort and paging, room and guest layout, and outbound and return trip details, nearly
 * all as raw strings. getInstance creates the object on first use and hands the same one to every
 * caller, so a value set in one place can be read back anywhere else until it is overwritten.
 * destroy drops the object, and the next getInstance starts over with roomNum 1, both booleans
 * false and every other field null. No setter validates, converts or cross-checks its input.
 */
package com.galvalix.common.entry;

import java.util.List;

public class HotelForm {

    /**
     * Shared object handed out by getInstance; it is null before first use and again after
     * destroy.
     */
    private static HotelForm instance;
    /**
     * Kept apart from roomInfo; nothing here copies one into the other.
     */
    private String reHotelRoomInfo;

    public String getReHotelRoomInfo() {
        return reHotelRoomInfo;
    }

    public void setReHotelRoomInfo(String reHotelRoomInfo) {
        this.reHotelRoomInfo = reHotelRoomInfo;
    }

    /**
     * destination and destinationId are set separately and nothing here keeps them in step;
     * HotelSearchData.getId and getName can map one to the other.
     */
    private String destination;
    private String destinationId;
    /**
     * Dates stay as strings; no format is checked and check_out is not compared with check_in.
     */
    private String check_in;
    private String check_out;
    private String keywords;
    private String stars;
    private String boards;
    private String brands;
    /**
     * Price bounds are strings, so a non-numeric value or a minimum above the maximum is stored as
     * given.
     */
    private String min_price;
    private String max_price;
    private String locations;

    /**
     * Defaults to 1 so a fresh form describes one room; it is not derived from the size of rooms.
     */
    private int roomNum = 1;
    /**
     * rooms and childAges stay null until set, so readers must handle null as well as an empty
     * list.
     */
    private List<BaseRoom> rooms;
    private List<Integer> childAges;

    private String amenities;
    private String order_by;
    private String left_point;
    private String right_point;
    private String current_page;
    private String xsl_flag;
    private String busHotelFlag;
    private String departure;
    private String return_date;
    private String filter_date;

    private String nights;

    /**
     * Both flags start false on each new instance; the string field busHotelFlag is held
     * separately and is not synced with busHotel.
     */
    private boolean isHotel = false;
    private boolean busHotel = false;
    private String showRescheduleTripFlag;

    private String prePostHotelFlag;

    private String fromUrl;
    private String tourDepartDate;

    private String changePostFlag;

    private String time;
    private String timeReturn;
    private String busPid;
    private String busReturnPid;

    private String departForm;
    private String arrivalForm;
    private String departFormReturn;
    private String arrivalFormReturn;

    private String departDiscount;
    private String arrivalDiscount;
    /**
     * Boxed, so it reads null until set; unboxing it into an int before that throws
     * NullPointerException.
     */
    private Integer totalPepole;

    private String date;
    private String dateReturn;

    private String adultNum;
    private String childNum;

    private String roomInfo;

    private String cancellationPolicies;

    /**
     * Held as a single string; no structure is imposed here.
     */
    public String getCancellationPolicies() {
        return cancellationPolicies;
    }

    public void setCancellationPolicies(String cancellationPolicies) {
        this.cancellationPolicies = cancellationPolicies;
    }

    /**
     * Private so every caller goes through getInstance and shares one object.
     */
    private HotelForm() {

    }

    /**
     * Creates the object only when none exists, then returns that same object on every call until
     * destroy.
     */
    public static HotelForm getInstance() {
        if (instance == null) {
            instance = new HotelForm();
        }
        return instance;
    }

    /**
     * Clears the shared reference; callers still holding the old object keep it, while the next
     * getInstance builds a new one with default values.
     */
    public static void destroy() {
        instance = null;
    }

    public List<BaseRoom> getRooms() {
        return rooms;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getRooms.
     */
    public void setRooms(List<BaseRoom> rooms) {
        this.rooms = rooms;
    }

    public boolean isHotel() {
        return isHotel;
    }

    /**
     * Writes the isHotel field; the accessor pair is named isHotel and setHotel.
     */
    public void setHotel(boolean hotel) {
        isHotel = hotel;
    }

    public String getDestinationId() {
        return destinationId;
    }

    public void setDestinationId(String destinationId) {
        this.destinationId = destinationId;
    }

    public int getRoomNum() {
        return roomNum;
    }

    /**
     * Accepts any int, including zero or negative, with no link to the rooms list.
     */
    public void setRoomNum(int roomNum) {
        this.roomNum = roomNum;
    }

    public List<Integer> getChildAges() {
        return childAges;
    }

    /**
     * Like setRooms, keeps the passed list rather than a copy.
     */
    public void setChildAges(List<Integer> childAges) {
        this.childAges = childAges;
    }

    public boolean isBusHotel() {
        return busHotel;
    }

    public void setBusHotel(boolean busHotel) {
        this.busHotel = busHotel;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getCheck_in() {
        return check_in;
    }

    public void setCheck_in(String check_in) {
        this.check_in = check_in;
    }

    public String getCheck_out() {
        return check_out;
    }

    public void setCheck_out(String check_out) {
        this.check_out = check_out;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getStars() {
        return stars;
    }

    public void setStars(String stars) {
        this.stars = stars;
    }

    public String getMin_price() {
        return min_price;
    }

    public void setMin_price(String min_price) {
        this.min_price = min_price;
    }

    public String getMax_price() {
        return max_price;
    }

    public void setMax_price(String max_price) {
        this.max_price = max_price;
    }

    public String getBoards() {
        return boards;
    }

    public void setBoards(String boards) {
        this.boards = boards;
    }

    public String getBrands() {
        return brands;
    }

    public void setBrands(String brands) {
        this.brands = brands;
    }

    public String getAmenities() {
        return amenities;
    }

    public void setAmenities(String amenities) {
        this.amenities = amenities;
    }

    public String getOrder_by() {
        return order_by;
    }

    /**
     * Sort key kept as a string; no allowed values are checked here.
     */
    public void setOrder_by(String order_by) {
        this.order_by = order_by;
    }

    public String getLeft_point() {
        return left_point;
    }

    public void setLeft_point(String left_point) {
        this.left_point = left_point;
    }

    public String getRight_point() {
        return right_point;
    }

    public void setRight_point(String right_point) {
        this.right_point = right_point;
    }

    /**
     * The page number is a string; no parsing is done here.
     */
    public String getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(String current_page) {
        this.current_page = current_page;
    }

    public String getXsl_flag() {
        return xsl_flag;
    }

    public void setXsl_flag(String xsl_flag) {
        this.xsl_flag = xsl_flag;
    }

    public String getBusHotelFlag() {
        return busHotelFlag;
    }

    public void setBusHotelFlag(String busHotelFlag) {
        this.busHotelFlag = busHotelFlag;
    }

    public String getDeparture() {
        return departure;
    }

    public void setDeparture(String departure) {
        this.departure = departure;
    }

    /**
     * Stored separately from check_in, departure and return_date; none is derived from another.
     */
    public String getFilter_date() {
        return filter_date;
    }

    public void setFilter_date(String filter_date) {
        this.filter_date = filter_date;
    }

    public String getReturn_date() {
        return return_date;
    }

    public void setReturn_date(String return_date) {
        this.return_date = return_date;
    }

    public String getDepartForm() {
        return departForm;
    }

    public void setDepartForm(String departForm) {
        this.departForm = departForm;
    }

    public String getArrivalForm() {
        return arrivalForm;
    }

    public void setArrivalForm(String arrivalForm) {
        this.arrivalForm = arrivalForm;
    }

    public String getDepartFormReturn() {
        return departFormReturn;
    }

    public void setDepartFormReturn(String departFormReturn) {
        this.departFormReturn = departFormReturn;
    }

    public String getArrivalFormReturn() {
        return arrivalFormReturn;
    }

    public void setArrivalFormReturn(String arrivalFormReturn) {
        this.arrivalFormReturn = arrivalFormReturn;
    }

    public String getDepartDiscount() {
        return departDiscount;
    }

    public void setDepartDiscount(String departDiscount) {
        this.departDiscount = departDiscount;
    }

    public String getArrivalDiscount() {
        return arrivalDiscount;
    }

    public void setArrivalDiscount(String arrivalDiscount) {
        this.arrivalDiscount = arrivalDiscount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTimeReturn() {
        return timeReturn;
    }

    public void setTimeReturn(String timeReturn) {
        this.timeReturn = timeReturn;
    }

    /**
     * May return null until setTotalPepole is called.
     */
    public Integer getTotalPepole() {
        return totalPepole;
    }

    public void setTotalPepole(Integer totalPepole) {
        this.totalPepole = totalPepole;
    }

    public String getBusPid() {
        return busPid;
    }

    public void setBusPid(String busPid) {
        this.busPid = busPid;
    }

    public String getBusReturnPid() {
        return busReturnPid;
    }

    public void setBusReturnPid(String busReturnPid) {
        this.busReturnPid = busReturnPid;
    }

    /**
     * Stored as given; it is not computed from check_in and check_out.
     */
    public String getNights() {
        return nights;
    }

    public void setNights(String nights) {
        this.nights = nights;
    }

    /**
     * The vol field is declared after these accessors; Java allows members in any order.
     */
    public String getVol() {
        return vol;
    }

    public void setVol(String vol) {
        this.vol = vol;
    }

    private String vol;

    public String getShowRescheduleTripFlag() {
        return showRescheduleTripFlag;
    }

    public void setShowRescheduleTripFlag(String showRescheduleTripFlag) {
        this.showRescheduleTripFlag = showRescheduleTripFlag;
    }

    public String getLocations() {
        return locations;
    }

    public void setLocations(String locations) {
        this.locations = locations;
    }

    public String getPrePostHotelFlag() {
        return prePostHotelFlag;
    }

    public void setPrePostHotelFlag(String prePostHotelFlag) {
        this.prePostHotelFlag = prePostHotelFlag;
    }

    public String getFromUrl() {
        return fromUrl;
    }

    public void setFromUrl(String fromUrl) {
        this.fromUrl = fromUrl;
    }

    public String getTourDepartDate() {
        return tourDepartDate;
    }

    public void setTourDepartDate(String tourDepartDate) {
        this.tourDepartDate = tourDepartDate;
    }

    public String getChangePostFlag() {
        return changePostFlag;
    }

    public void setChangePostFlag(String changePostFlag) {
        this.changePostFlag = changePostFlag;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDateReturn() {
        return dateReturn;
    }

    public void setDateReturn(String dateReturn) {
        this.dateReturn = dateReturn;
    }

    /**
     * Guest counts are strings and are not checked against totalPepole, roomNum or childAges.
     */
    public String getAdultNum() {
        return adultNum;
    }

    public void setAdultNum(String adultNum) {
        this.adultNum = adultNum;
    }

    public String getChildNum() {
        return childNum;
    }

    public void setChildNum(String childNum) {
        this.childNum = childNum;
    }

    /**
     * roomInfo and reHotelRoomInfo are independent strings with their own accessors.
     */
    public String getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(String roomInfo) {
        this.roomInfo = roomInfo;
    }

}
