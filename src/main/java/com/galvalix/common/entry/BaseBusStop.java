/*
 * Holds one bus stop of a trip: times, an arrival flag, a stop id, reference, option and time
 * values and an address description as XStream-mapped strings. It also links to its product and
 * BusStation and keeps a next-day count. It is Serializable and has no logic beyond getters and
 * setters.
 */
package com.galvalix.common.entry;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.io.Serializable;

public class BaseBusStop implements Serializable{

    /**
     * Omitted from XStream output, so only Java serialization uses it.
     */
    @XStreamOmitField
    private static final long serialVersionUID = 7550549215223630294L;

    @XStreamAlias("ad_time")
    private String adTime;

    @XStreamAlias("ss_time")
    private String ssTime;

    /**
     * Integer arrival flag read from XML under is_arrival. It is separate from the boolean
     * isArrival below, and setting one leaves the other unchanged.
     */
    @XStreamAlias("is_arrival")
    private int is_arrival;

    @XStreamAlias("bss_id")
    private String bss_id;

    @XStreamAlias("option_value")
    private String optionValue;

    @XStreamAlias("reference")
    private String reference;

    @XStreamAlias("time_value")
    private String timeValue;

    @XStreamAlias("address_desc")
    private String addressDesc;

    /**
     * These fields have no alias, so XStream uses the field names themselves.
     */
    private BaseProduct product;
    private BusStation busStation;

    /**
     * Not tied to the is_arrival element; only getIsArrival and setIsArrival touch it.
     */
    private boolean isArrival;

    /**
     * Plain int, so it reads 0 until set.
     */
    private int next_day;

    public int getIs_arrival() {
        return is_arrival;
    }

    public void setIs_arrival(int is_arrival) {
        this.is_arrival = is_arrival;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getBss_id() {
        return bss_id;
    }

    public void setBss_id(String bss_id) {
        this.bss_id = bss_id;
    }

    public int getNext_day() {
        return next_day;
    }

    public void setNext_day(int next_day) {
        this.next_day = next_day;
    }

    public BusStation getBusStation() {
        return busStation;
    }

    public void setBusStation(BusStation busStation) {
        this.busStation = busStation;
    }


    public String getAdTime() {
        return adTime;
    }

    public void setAdTime(String adTime) {
        this.adTime = adTime;
    }

    public String getSsTime() {
        return ssTime;
    }

    public void setSsTime(String ssTime) {
        this.ssTime = ssTime;
    }

    public boolean getIsArrival() {
        return isArrival;
    }

    public void setIsArrival(boolean arrival) {
        isArrival = arrival;
    }

    public String getTimeValue() {
        return timeValue;
    }

    public void setTimeValue(String timeValue) {
        this.timeValue = timeValue;
    }

    public String getAddressDesc() {
        return addressDesc;
    }

    public void setAddressDesc(String addressDesc) {
        this.addressDesc = addressDesc;
    }

    public String getOptionValue() {
        return optionValue;
    }

    public void setOptionValue(String optionValue) {
        this.optionValue = optionValue;
    }

    public BaseProduct getProduct() {
        return product;
    }

    public void setProduct(BaseProduct product) {
        this.product = product;
    }
}
