/*
 * Lazily created singleton that holds tour filter criteria, each kept as a string. None of the
 * fields has a default, so each one is null until it is set. destroy drops the instance, so the
 * next getInstance call starts again with every criterion null.
 */
package com.quarevel.entry;

public class FilterTourParam {
	private static FilterTourParam instance;
	private String flag;
	private String state;
	private String destinations;
	private String attractions;
	private String departures;
	private String durations;
	private String startDates;
	private String promotionType;
	/**
	 * Prices are kept as strings, and nothing here checks that they are numbers or that the
	 * minimum is not above the maximum.
	 */
	private String maxPrice;
	private String minPrice;
	/**
	 * Kept as a string like the other criteria.
	 */
	private String pageNumber;
	private String keyWords;
	
	/**
	 * The instance is created on the first call, and later calls return that same object until
	 * destroy.
	 */
	public static FilterTourParam getInstance() {
		if (instance == null) {
			instance = new FilterTourParam();
		}
		return instance;
	}
	
	private FilterTourParam (){
		
	}
	
	/**
	 * Clears all filter criteria at once, because the next getInstance call creates a new empty
	 * object.
	 */
	public static void destroy(){
		instance = null;
	}

	
	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getDestinations() {
		return destinations;
	}

	public void setDestinations(String destinations) {
		this.destinations = destinations;
	}

	public String getAttractions() {
		return attractions;
	}

	public void setAttractions(String attractions) {
		this.attractions = attractions;
	}

	public String getDepartures() {
		return departures;
	}

	public void setDepartures(String departures) {
		this.departures = departures;
	}

	public String getDurations() {
		return durations;
	}

	public void setDurations(String durations) {
		this.durations = durations;
	}

	public String getStartDates() {
		return startDates;
	}

	public void setStartDates(String startDates) {
		this.startDates = startDates;
	}

	public String getPromotionType() {
		return promotionType;
	}

	public void setPromotionType(String promotionType) {
		this.promotionType = promotionType;
	}

	public String getMaxPrice() {
		return maxPrice;
	}

	public void setMaxPrice(String maxPrice) {
		this.maxPrice = maxPrice;
	}

	public String getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(String minPrice) {
		this.minPrice = minPrice;
	}

	public String getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(String pageNumber) {
		this.pageNumber = pageNumber;
	}

	public String getKeyWords() {
		return keyWords;
	}

	public void setKeyWords(String keyWords) {
		this.keyWords = keyWords;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

}
