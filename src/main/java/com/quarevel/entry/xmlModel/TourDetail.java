/*
 * Holds the descriptive text of one tour, its list of TourDate entries and two lists of
 * TourBusStop, as a plain bean with one getter and setter per field. Every value is stored as
 * given, with no trimming, parsing or null checks, so absent data simply stays null. The list
 * getters hand back the stored list itself, so changes made through them show up in this object.
 */
package com.quarevel.entry.xmlModel;

import java.util.ArrayList;

public class TourDetail {
	/**
	 * The fields down to dates have package access, so code in this package can read or write them
	 * directly without going through the setters.
	 */
	String name;
	String duration;
	String operates_on;
	String departs_from;
	String highlights;
	String inclusion;
	String exclusion;
	String additional_note;
	String special_remarks;
	String terms_and_condition;
	String confirmation;
	String redemption;
	String pricing_policy;
	/**
	 * Price is kept as text; comparing or summing prices needs a parse at the point of use.
	 */
	String lowest_price;
	String dc_description;
	String bottom_dc_description;
	/**
	 * Null until set, so callers looping over the dates should check for null first.
	 */
	ArrayList<TourDate> dates;
	/**
	 * Bus stops and parking stops share the TourBusStop type, so which list an entry sits in is
	 * the only thing that tells them apart.
	 */
	private ArrayList<TourBusStop> bus_stops;
	private ArrayList<TourBusStop> parking_stops;
	private String stop_note;
	
	
	public String getStop_note() {
		return stop_note;
	}
	public void setStop_note(String stop_note) {
		this.stop_note = stop_note;
	}
	public ArrayList<TourBusStop> getParking_stops() {
		return parking_stops;
	}
	public void setParking_stops(ArrayList<TourBusStop> parking_stops) {
		this.parking_stops = parking_stops;
	}
	public ArrayList<TourBusStop> getBus_stops() {
		return bus_stops;
	}
	/**
	 * Stores the caller's list reference, not a copy, so later changes to that list also change
	 * this tour.
	 */
	public void setBus_stops(ArrayList<TourBusStop> bus_stops) {
		this.bus_stops = bus_stops;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public String getOperates_on() {
		return operates_on;
	}
	public void setOperates_on(String operates_on) {
		this.operates_on = operates_on;
	}
	public String getDeparts_from() {
		return departs_from;
	}
	public void setDeparts_from(String departs_from) {
		this.departs_from = departs_from;
	}
	public String getHighlights() {
		return highlights;
	}
	public void setHighlights(String highlights) {
		this.highlights = highlights;
	}
	public String getInclusion() {
		return inclusion;
	}
	public void setInclusion(String inclusion) {
		this.inclusion = inclusion;
	}
	public String getExclusion() {
		return exclusion;
	}
	public void setExclusion(String exclusion) {
		this.exclusion = exclusion;
	}
	public String getAdditional_note() {
		return additional_note;
	}
	public void setAdditional_note(String additional_note) {
		this.additional_note = additional_note;
	}
	public String getSpecial_remarks() {
		return special_remarks;
	}
	public void setSpecial_remarks(String special_remarks) {
		this.special_remarks = special_remarks;
	}
	public String getTerms_and_condition() {
		return terms_and_condition;
	}
	public void setTerms_and_condition(String terms_and_condition) {
		this.terms_and_condition = terms_and_condition;
	}
	public String getConfirmation() {
		return confirmation;
	}
	public void setConfirmation(String confirmation) {
		this.confirmation = confirmation;
	}
	public String getRedemption() {
		return redemption;
	}
	public void setRedemption(String redemption) {
		this.redemption = redemption;
	}
	public String getPricing_policy() {
		return pricing_policy;
	}
	public void setPricing_policy(String pricing_policy) {
		this.pricing_policy = pricing_policy;
	}
	public String getLowest_price() {
		return lowest_price;
	}
	public void setLowest_price(String lowest_price) {
		this.lowest_price = lowest_price;
	}
	public String getDc_description() {
		return dc_description;
	}
	public void setDc_description(String dc_description) {
		this.dc_description = dc_description;
	}
	public String getBottom_dc_description() {
		return bottom_dc_description;
	}
	public void setBottom_dc_description(String bottom_dc_description) {
		this.bottom_dc_description = bottom_dc_description;
	}
	public ArrayList<TourDate> getDates() {
		return dates;
	}
	public void setDates(ArrayList<TourDate> dates) {
		this.dates = dates;
	}
}
