/*
 * Groups the variables of one pricing formula with the date text it applies to, as read from XML;
 * the variable elements appear directly inside the formula element with no wrapper.
 */
package com.quarevel.entry.xmlModel;

import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.List;

public class TourOptionFormula implements Serializable {
	private String dateString;
	private String dateRestrictionText;
	@XStreamImplicit(itemFieldName = "variable")
	private List<TourOptionVariable> variables;
	/**
	 * Not omitted from the XML mapping, so XStream reads and writes it like the other fields; it
	 * stays false when absent.
	 */
	private boolean isShow;

	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	public String getDateString() {
		return dateString;
	}

	public void setDateString(String dateString) {
		this.dateString = dateString;
	}

	public String getDateRestrictionText() {
		return dateRestrictionText;
	}

	public void setDateRestrictionText(String dateRestrictionText) {
		this.dateRestrictionText = dateRestrictionText;
	}

	public List<TourOptionVariable> getVariables() {
		return variables;
	}

	public void setVariables(List<TourOptionVariable> variables) {
		this.variables = variables;
	}
	
}
