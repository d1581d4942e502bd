/*
 * Maps one hotel_description_ext XML element onto a Serializable bean using XStream. Each field's
 * @XStreamAlias gives the child element it is read from and written to, so Java field names can
 * differ from the XML. Nested blocks such as base info, locations, reference points and the
 * various ArrayOf wrappers are their own types, while the long free-text description and the
 * voucher remark are plain strings. There is no logic beyond paired getters and setters, so any
 * validation or defaulting happens in the code that fills or reads it.
 */
package com.galvalix.common.entry.hotelModel;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * The alias only applies once XStream has processed this class's annotations, through
 * processAnnotations or annotation autodetection; otherwise the element is named after the fully
 * qualified class.
 */
@XStreamAlias("hotel_description_ext")
public class HotelDescriptionExt implements Serializable
{
	@XStreamAlias("hotel_base_info")
	private HotelBaseInfo hotelBaseInfo;

	/**
	 * The XML element name is plural while the field holds one HotelLocation object, and changing
	 * the alias stops existing documents from filling this field.
	 */
	@XStreamAlias("locations")
	private HotelLocation hotelLocation;

	@XStreamAlias("ref_points")
	private HotelRefPoints hotelRefPoints;
	
	@XStreamAlias("d_locations")
	private ArrayOfDLocation arrayOfDLocation;
	
	@XStreamAlias("services")
	private ArrayOfService arrayOfService;
	
	@XStreamAlias("general_descriptions")
	private ArrayOfGeneralDescription arrayOfGeneralDescription;
	
	@XStreamAlias("recreations")
	private ArrayOfRecreation arrayOfRecreation;
	
	@XStreamAlias("amenities")
	private ArrayOfAmenity arrayOfAmenity;
	
	@XStreamAlias("images")
	private ArrayOfImage arrayOfImage;
	
	/**
	 * Kept as a plain string, unlike the structured blocks around it, so any formatting inside the
	 * text is left to the caller.
	 */
	@XStreamAlias("free_text_long_description")
	private String freeTextLongDescription;
	
	/**
	 * From here on, fields use short names rather than the arrayOf prefix, but the XML names still
	 * come from the aliases, not from these field names.
	 */
	@XStreamAlias("accommodations")
	private ArrayOfAccommodation accommodations;
	
	@XStreamAlias("location_attractions")
	private ArrayOfLocationAttraction locationAttractions;
	
	@XStreamAlias("restaurants_lounges")
	private ArrayOfRestaurantsLounge restaurantsLounges;
	
	@XStreamAlias("meeting_facilities")
	private ArrayOfMeetingFacilitie meetingFacilities;
	
	@XStreamAlias("parkings")
	private ArrayOfParking parkings;
	
	/**
	 * The field name itself uses an underscore, so its accessors are getVoucher_remark and
	 * setVoucher_remark; the alias already fixes the element name, so renaming the field would
	 * only change the accessors.
	 */
	@XStreamAlias("voucher_remark")  
	private String voucher_remark;
	
	public HotelBaseInfo getHotelBaseInfo() {
		return hotelBaseInfo;
	}

	public void setHotelBaseInfo(HotelBaseInfo hotelBaseInfo) {
		this.hotelBaseInfo = hotelBaseInfo;
	}

	public HotelLocation getHotelLocation() {
		return hotelLocation;
	}

	public void setHotelLocation(HotelLocation hotelLocation) {
		this.hotelLocation = hotelLocation;
	}

	public HotelRefPoints getHotelRefPoints() {
		return hotelRefPoints;
	}

	public void setHotelRefPoints(HotelRefPoints hotelRefPoints) {
		this.hotelRefPoints = hotelRefPoints;
	}

	public ArrayOfDLocation getArrayOfDLocation() {
		return arrayOfDLocation;
	}


	public void setArrayOfDLocation(ArrayOfDLocation arrayOfDLocation) {
		this.arrayOfDLocation = arrayOfDLocation;
	}


	public ArrayOfService getArrayOfService() {
		return arrayOfService;
	}


	public void setArrayOfService(ArrayOfService arrayOfService) {
		this.arrayOfService = arrayOfService;
	}


	public ArrayOfGeneralDescription getArrayOfGeneralDescription() {
		return arrayOfGeneralDescription;
	}


	public void setArrayOfGeneralDescription(
			ArrayOfGeneralDescription arrayOfGeneralDescription) {
		this.arrayOfGeneralDescription = arrayOfGeneralDescription;
	}


	public ArrayOfRecreation getArrayOfRecreation() {
		return arrayOfRecreation;
	}


	public void setArrayOfRecreation(ArrayOfRecreation arrayOfRecreation) {
		this.arrayOfRecreation = arrayOfRecreation;
	}


	public ArrayOfAmenity getArrayOfAmenity() {
		return arrayOfAmenity;
	}


	public void setArrayOfAmenity(ArrayOfAmenity arrayOfAmenity) {
		this.arrayOfAmenity = arrayOfAmenity;
	}


	public ArrayOfImage getArrayOfImage() {
		return arrayOfImage;
	}


	public void setArrayOfImage(ArrayOfImage arrayOfImage) {
		this.arrayOfImage = arrayOfImage;
	}


	public String getFreeTextLongDescription() {
		return freeTextLongDescription;
	}


	public void setFreeTextLongDescription(String freeTextLongDescription) {
		this.freeTextLongDescription = freeTextLongDescription;
	}


	public ArrayOfAccommodation getAccommodations() {
		return accommodations;
	}


	public void setAccommodations(ArrayOfAccommodation accommodations) {
		this.accommodations = accommodations;
	}


	public ArrayOfLocationAttraction getLocationAttractions() {
		return locationAttractions;
	}


	public void setLocationAttractions(
			ArrayOfLocationAttraction locationAttractions) {
		this.locationAttractions = locationAttractions;
	}


	public ArrayOfRestaurantsLounge getRestaurantsLounges() {
		return restaurantsLounges;
	}


	public void setRestaurantsLounges(ArrayOfRestaurantsLounge restaurantsLounges) {
		this.restaurantsLounges = restaurantsLounges;
	}


	public ArrayOfMeetingFacilitie getMeetingFacilities() {
		return meetingFacilities;
	}


	public void setMeetingFacilities(ArrayOfMeetingFacilitie meetingFacilities) {
		this.meetingFacilities = meetingFacilities;
	}


	public ArrayOfParking getParkings() {
		return parkings;
	}


	public void setParkings(ArrayOfParking parkings) {
		this.parkings = parkings;
	}


	public String getVoucher_remark() {
		return voucher_remark;
	}


	public void setVoucher_remark(String voucher_remark) {
		this.voucher_remark = voucher_remark;
	}
	
}
