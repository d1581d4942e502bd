/*
 * Keeps one lazily created HotelDetail, made on the first getInstance call and returned by every
 * later call, which carries the current hotel plus isHotel and coupon-disable flags.
 */
package com.galvalix.common.entry.hotelModel;

public class HotelDetail {
	private static HotelDetail instance;
	private boolean disable_coupon;
	public boolean isHotel = false;
	
	public Hotel hotel;

	
	public static HotelDetail getInstance() {  
	        if (instance == null) {  
	            instance = new HotelDetail();  
	        }  
	        return instance;  
	}

	public boolean isDisable_coupon() {
		return disable_coupon;
	}

	public void setDisable_coupon(boolean disable_coupon) {
		this.disable_coupon = disable_coupon;
	}

	
	
}
