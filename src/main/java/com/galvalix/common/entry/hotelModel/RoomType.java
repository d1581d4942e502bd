/*
 * Maps one t_room_type XML element with XStream into a Serializable room record: name, type id,
 * several price variants, an optional promotion, board bases and a facilities list. Every price is
 * kept as the string found in the XML, so no number parsing or rounding happens here and callers
 * must convert. The nested Facilities and Facility classes model a facilities element whose
 * facility children sit directly inside it.
 */
package com.galvalix.common.entry.hotelModel;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@XStreamAlias("t_room_type")
public class RoomType implements Serializable{
	@XStreamAlias("t_room_name")
	private String roomName;
	
	@XStreamAlias("t_room_type_id")
	private String roomTypeId;
	
	/**
	 * Prices are strings, so an empty or non-numeric value is accepted here and only fails when
	 * some caller parses it.
	 */
	@XStreamAlias("t_room_price")
	private String roomPrice;
	
	@XStreamAlias("no_discount_room_price")
	private String noDiscountRoomPrice;
	
	@XStreamAlias("t_discount_room_price")
	private String discountRoomPrice;
	
	@XStreamAlias("hava_tax_price")
	private String havaTaxPrice;
	
	@XStreamAlias("tax_save_price")
	private String taxSavePrice;
	
	@XStreamAlias("no_tax_price")
	private String noTaxPrice;
	
	@XStreamAlias("promotion_xml")
	private Promotion promotion;
	
	@XStreamAlias("t_boardbases")
	private ArrayOfBorad arrayOfBorad;
	
	/**
	 * Carries no alias, so XStream reads and writes it under the element name facilities, taken
	 * from the field name.
	 */
	private Facilities facilities;

	public Facilities getFacilities() {
		return facilities;
	}

	public void setFacilities(Facilities facilities) {
		this.facilities = facilities;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getRoomTypeId() {
		return roomTypeId;
	}

	public void setRoomTypeId(String roomTypeId) {
		this.roomTypeId = roomTypeId;
	}

	public String getRoomPrice() {
		return roomPrice;
	}

	public void setRoomPrice(String roomPrice) {
		this.roomPrice = roomPrice;
	}

	public String getDiscountRoomPrice() {
		return discountRoomPrice;
	}

	public void setDiscountRoomPrice(String discountRoomPrice) {
		this.discountRoomPrice = discountRoomPrice;
	}

	public String getHavaTaxPrice() {
		return havaTaxPrice;
	}

	public void setHavaTaxPrice(String havaTaxPrice) {
		this.havaTaxPrice = havaTaxPrice;
	}

	public String getTaxSavePrice() {
		return taxSavePrice;
	}

	public void setTaxSavePrice(String taxSavePrice) {
		this.taxSavePrice = taxSavePrice;
	}



	public String getNoTaxPrice() {
		return noTaxPrice;
	}

	public void setNoTaxPrice(String noTaxPrice) {
		this.noTaxPrice = noTaxPrice;
	}

	public Promotion getPromotion() {
		return promotion;
	}

	public void setPromotion(Promotion promotion) {
		this.promotion = promotion;
	}

	public ArrayOfBorad getArrayOfBorad() {
		return arrayOfBorad;
	}

	public void setArrayOfBorad(ArrayOfBorad arrayOfBorad) {
		this.arrayOfBorad = arrayOfBorad;
	}

	public String getNoDiscountRoomPrice() {
		return noDiscountRoomPrice;
	}

	public void setNoDiscountRoomPrice(String noDiscountRoomPrice) {
		this.noDiscountRoomPrice = noDiscountRoomPrice;
	}
	
	
	public static class Facilities implements Serializable
	{
		
		/**
		 * Implicit collection: each facility child of the facilities element becomes one list item
		 * with no extra wrapper element, and a Facilities made with new starts with an empty list.
		 */
		@XStreamImplicit(itemFieldName="facility")
		private List<Facility> facility = new ArrayList<Facility>();

		public List<Facility> getFacility() {
			return facility;
		}

		public void setFacility(List<Facility> facility) {
			this.facility = facility;
		}
		
	}
	
	@XStreamAlias("facility")
	public static class Facility implements Serializable
	{
		
		/**
		 * No alias, so the value is read from a child element called name.
		 */
		private String name;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
		
	}
}
