/*
 * Holds one formula variable as two text values, a display name and a surcharge text, with no
 * parsing; TourOptionFormula keeps a list of these.
 */
package com.quarevel.entry.xmlModel;

import java.io.Serializable;

public class TourOptionVariable implements Serializable {
	private String displayName;
	private String surchargeText;
	
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public String getSurchargeText() {
		return surchargeText;
	}
	public void setSurchargeText(String surchargeText) {
		this.surchargeText = surchargeText;
	}
	
}
