/*
 * Holds one stop as a flat set of text fields, with a getter and setter per field and no checks or
 * conversion. TourDetail keeps lists of these for both its bus stops and its parking stops, and
 * being Serializable they can travel inside Java-serialized objects.
 */
package com.quarevel.entry.xmlModel;

import java.io.Serializable;

public class TourBusStop implements Serializable {
	/**
	 * Kept as a String rather than a boolean, so callers compare its text themselves.
	 */
	private String is_arrival;
	private String ad_time;
	private String rt_time;
	private String station_city_name;
	private String full_text;
	/**
	 * Latitude and longitude stay as text; any map or distance use must parse them first.
	 */
	private String latitude;
	private String longitude;
	private String option_value;
	private String address_desc;


	public String getIs_arrival() {
		return is_arrival;
	}
	public void setIs_arrival(String is_arrival) {
		this.is_arrival = is_arrival;
	}

	public String getAd_time() {
		return ad_time;
	}
	public void setAd_time(String ad_time) {
		this.ad_time = ad_time;
	}
	public String getRt_time() {
		return rt_time;
	}
	public void setRt_time(String rt_time) {
		this.rt_time = rt_time;
	}
	public String getStation_city_name() {
		return station_city_name;
	}
	public void setStation_city_name(String station_city_name) {
		this.station_city_name = station_city_name;
	}
	public String getFull_text() {
		return full_text;
	}
	public void setFull_text(String full_text) {
		this.full_text = full_text;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getOption_value() {
		return option_value;
	}
	public void setOption_value(String option_value) {
		this.option_value = option_value;
	}
	public String getAddress_desc() {
		return address_desc;
	}
	public void setAddress_desc(String address_desc) {
		this.address_desc = address_desc;
	}
	
}
