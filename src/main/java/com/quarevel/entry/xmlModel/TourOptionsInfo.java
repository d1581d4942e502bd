/*
 * Collects the booking rules of a tour option: labels, passport and room requirements, people
 * limits by type, prices and product facts, mostly as plain fields with getters and setters. The
 * one computed value, the traveller count, is not taken from these fields but from the traveller
 * singletons, chosen by the room-type flag. Two flight-info fields live only in memory and are
 * left out of XStream's XML mapping.
 */
package com.quarevel.entry.xmlModel;

import com.galvalix.common.entry.book.PeopleType;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;

public class TourOptionsInfo implements Serializable {
	ArrayList<Label> labels;
	String needRoom;
	/**
	 * The two document flags and the room-type flag start false, and when built with the
	 * constructor a room-limit object already exists, so its getter returns null only if a setter
	 * puts null in.
	 */
	boolean passPort = false;
	boolean IDOrPassport = false;
	LimitPeopleNumberOfRoom limitPeopleNumberOfRoom = new LimitPeopleNumberOfRoom();
	/**
	 * The int limits default to 0 when never set; peopleMinimum and minPeople are separate fields,
	 * each with its own accessor pair.
	 */
	private int peopleMinimum;
	boolean isRoomType = false;
	private int minPeople;
	private int maxPeople;
	private int minAdult;
	private int maxAdult;
	private int maxChild;
	private int maxInfant;
	LinkedList<PeopleType> peopleTypes;
	/**
	 * Omitted by XStream, so parsed objects start with this flag false and the label name null.
	 */
	@XStreamOmitField
	private boolean isFlightInfo = false;
	@XStreamOmitField
	private String labelFlightInfoName;
	private String productCategory;
	private int maxTotalPeople;
	private String productName;
	LinkedList<ProductPrice> productPrices;
	/**
	 * Fixed so Java serialization does not derive a new version id whenever the class changes.
	 */
	private static final long serialVersionUID = 6374192441765898613L;
	
	public LinkedList<ProductPrice> getProductPrices() {
		return productPrices;
	}

	public void setProductPrices(LinkedList<ProductPrice> productPrices) {
		this.productPrices = productPrices;
	}
	
	/**
	 * Counts travellers from shared global state, not from this object: in room mode it sums the
	 * passengers of every room, otherwise it takes the size of the single passenger list. For
	 * rooms holding 2 and 3 passengers the result is 5, and with no rooms it is 0. Call it only
	 * after the traveller singletons are filled, since the answer changes with them.
	 */
	public int getNumberOfPeople()
	{
		int numberOfPeople;
		
		if (isRoomType()) {
			numberOfPeople = 0;
			for (Room room : RoomTravelerDetailEntry.getInstance().getRooms()) {
				numberOfPeople += room.getPassengers().size();
			}
		}else {
			numberOfPeople =PeopleTravelerDetailEntry.getInstance().getPassengers().size();
		}
		return numberOfPeople;
	}
	
	public int getMaxTotalPeople() {
		return maxTotalPeople;
	}

	public void setMaxTotalPeople(int maxTotalPeople) {
		this.maxTotalPeople = maxTotalPeople;
	}

	public String getProductCategory() {
		return productCategory;
	}

	public void setProductCategory(String productCategory) {
		this.productCategory = productCategory;
	}

	public String getLabelFlightInfoName() {
		return labelFlightInfoName;
	}

	public void setLabelFlightInfoName(String labelFlightInfoName) {
		this.labelFlightInfoName = labelFlightInfoName;
	}

	public boolean isFlightInfo() {
		return isFlightInfo;
	}

	public void setFlightInfo(boolean isFlightInfo) {
		this.isFlightInfo = isFlightInfo;
	}

	public LinkedList<PeopleType> getPeopleTypes() {
		return peopleTypes;
	}

	public void setPeopleTypes(LinkedList<PeopleType> peopleTypes) {
		this.peopleTypes = peopleTypes;
	}

	public String getNeedRoom() {
		return needRoom;
	}

	public void setNeedRoom(String needRoom) {
		this.needRoom = needRoom;
	}

	public ArrayList<Label> getLabels() {
		return labels;
	}

	public void setLabels(ArrayList<Label> labels) {
		this.labels = labels;
	}

	public boolean isPassPort() {
		return passPort;
	}

	public void setPassPort(boolean passPort) {
		this.passPort = passPort;
	}

	public boolean isIDOrPassport() {
		return IDOrPassport;
	}

	public void setIDOrPassport(boolean iDOrPassport) {
		IDOrPassport = iDOrPassport;
	}

	public LimitPeopleNumberOfRoom getLimitPeopleNumberOfRoom() {
		return limitPeopleNumberOfRoom;
	}

	public void setLimitPeopleNumberOfRoom(
			LimitPeopleNumberOfRoom limitPeopleNumberOfRoom) {
		this.limitPeopleNumberOfRoom = limitPeopleNumberOfRoom;
	}

	public int getPeopleMinimum() {
		return peopleMinimum;
	}

	public void setPeopleMinimum(int peopleMinimum) {
		this.peopleMinimum = peopleMinimum;
	}

	public boolean isRoomType() {
		return isRoomType;
	}

	public void setRoomType(boolean isRoomType) {
		this.isRoomType = isRoomType;
	}

	public int getMinPeople() {
		return minPeople;
	}

	public void setMinPeople(int minPeople) {
		this.minPeople = minPeople;
	}

	public int getMaxPeople() {
		return maxPeople;
	}

	public void setMaxPeople(int maxPeople) {
		this.maxPeople = maxPeople;
	}

	public int getMinAdult() {
		return minAdult;
	}

	public void setMinAdult(int minAdult) {
		this.minAdult = minAdult;
	}

	public int getMaxAdult() {
		return maxAdult;
	}

	public void setMaxAdult(int maxAdult) {
		this.maxAdult = maxAdult;
	}

	public int getMaxChild() {
		return maxChild;
	}

	public void setMaxChild(int maxChild) {
		this.maxChild = maxChild;
	}

	public int getMaxInfant() {
		return maxInfant;
	}

	public void setMaxInfant(int maxInfant) {
		this.maxInfant = maxInfant;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}
}
