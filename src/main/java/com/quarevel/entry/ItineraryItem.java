/*
 * One entry in an itinerary, tagged with an ItineraryType and holding header text, bottom text and
 * TourDate content. Only the type is set by the constructor; the other three stay null until their
 * setters are called.
 */
package com.quarevel.entry;

import com.quarevel.entry.xmlModel.TourDate;

public class ItineraryItem {

	/**
	 * Given in the constructor and the only field that is set when the item is created.
	 */
	private ItineraryType mItineraryType;
	private String ItineraryHeader;
	private String ItinerartBottom;
	private TourDate itineraryContent;

	public ItineraryItem(ItineraryType type) {
		super();
		mItineraryType = type;
	}

	public ItineraryType getItineraryType() {
		return mItineraryType;
	}

	public void setItineraryType(ItineraryType itineraryType) {
		mItineraryType = itineraryType;
	}

	public String getItineraryHeader() {
		return ItineraryHeader;
	}

	public void setItineraryHeader(String itineraryHeader) {
		ItineraryHeader = itineraryHeader;
	}

	public String getItinerartBottom() {
		return ItinerartBottom;
	}

	public void setItinerartBottom(String itinerartBottom) {
		ItinerartBottom = itinerartBottom;
	}

	public TourDate getItineraryContent() {
		return itineraryContent;
	}

	public void setItineraryContent(TourDate itineraryContent) {
		this.itineraryContent = itineraryContent;
	}

}
