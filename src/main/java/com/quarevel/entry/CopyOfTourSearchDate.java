/*
 * Lazily created, process-wide holder of tour search state: key-to-name maps for destinations and
 * departures, the selected destinations and departure place, keywords, and filter strings.
 * getInstance creates the object on its first call, and destroy drops it so that the next call
 * returns a new object with default values.
 */
package com.quarevel.entry;

import java.util.HashMap;
import java.util.Map;

public class CopyOfTourSearchDate {
	
	/**
	 * Package-private, so other classes in this package can read and write these fields directly,
	 * bypassing the accessors.
	 */
	Place selectedDepartPalce;
	Map<String, String> destinationsMap = new HashMap<String, String>();
	Map<String, String> oneDestinationsMap = new HashMap<String, String>();
	Map<String, String> selectedDestsMap = new HashMap<String, String>();
	Map<String, String> departsMap = new HashMap<String, String>();
	/**
	 * The strings start as empty strings and keywords as an empty array, not null;
	 * selectedDepartPalce starts as null.
	 */
	String matchedTotal = "";
	String duration = "";
	String startDates = "";
	String selectedKeyWords = "";
	String[] keywords = new String[]{};
	private static CopyOfTourSearchDate instance;
	
	private CopyOfTourSearchDate(){
		
	}
	
	public static CopyOfTourSearchDate getInstance() {
		if (instance == null) {
			instance = new CopyOfTourSearchDate();
		}
		return instance;
	}
	
	/**
	 * After this call, getInstance builds a new object with empty maps and blank strings.
	 */
	public static void destroy(){
		instance = null;
	}

	public String getMatchedTotal() {
		return matchedTotal;
	}

	public void setMatchedTotal(String matchedTotal) {
		this.matchedTotal = matchedTotal;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getStartDates() {
		return startDates;
	}

	public void setStartDates(String startDates) {
		this.startDates = startDates;
	}

	public Map<String, String> getDestinationsMap() {
		return destinationsMap;
	}

	/**
	 * Stores the caller's map itself, so later changes the caller makes to that map show up here.
	 */
	public void setDestinationsMap(Map<String, String> destinationsMap) {
		this.destinationsMap = destinationsMap;
	}

	public Map<String, String> getDepartsMap() {
		return departsMap;
	}

	public void setDepartsMap(Map<String, String> departsMap) {
		this.departsMap = departsMap;
	}

	public Map<String, String> getSelectedDestsMap() {
		return selectedDestsMap;
	}

	public void setSelectedDestsMap(Map<String, String> selectedDestsMap) {
		this.selectedDestsMap = selectedDestsMap;
	}

	public Place getSelectedDepartPalce() {
		return selectedDepartPalce;
	}

	public void setSelectedDepartPalce(Place selectedDepartPalce) {
		this.selectedDepartPalce = selectedDepartPalce;
	}

	public String getSelectedKeyWords() {
		return selectedKeyWords;
	}

	public void setSelectedKeyWords(String selectedKeyWords) {
		this.selectedKeyWords = selectedKeyWords;
	}

	public String[] getKeywords() {
		return keywords;
	}

	public void setKeywords(String[] keywords) {
		this.keywords = keywords;
	}

	public Map<String, String> getOneDestinationsMap() {
		return oneDestinationsMap;
	}

	public void setOneDestinationsMap(Map<String, String> oneDestinationsMap) {
		this.oneDestinationsMap = oneDestinationsMap;
	}

	

}
