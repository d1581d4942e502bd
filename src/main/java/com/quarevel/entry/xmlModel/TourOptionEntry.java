/*
 * Describes one selectable tour option read from XML through XStream: its value, date text,
 * inventory, price and the formulas that apply to it. Two flags live only in memory for the
 * current selection and are never read from or written to the XML.
 */
package com.quarevel.entry.xmlModel;

import com.thoughtworks.xstream.annotations.XStreamImplicit;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.io.Serializable;
import java.util.List;

public class TourOptionEntry implements Serializable{
	private String value;
	private String dateRestrictionText;
	private String dateString;
	/**
	 * Minimum people and inventory arrive as text; numeric checks must parse them.
	 */
	private String minPeople;
	private String inventory;
	private ProductPrice productPrice;
	private String priceKey;
	
	/**
	 * Implicit collection: each formula element sits directly under the entry with no wrapping
	 * list element, and all of them are gathered into this list.
	 */
	@XStreamImplicit(itemFieldName = "formula")
	private List<TourOptionFormula>	formulas;

	/**
	 * Skipped by XStream, so after parsing both flags hold false until code sets them.
	 */
	@XStreamOmitField
	private boolean isChecked;
	@XStreamOmitField
	private boolean isAvailable;
	
	public ProductPrice getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(ProductPrice productPrice) {
		this.productPrice = productPrice;
	}

	public String getInventory() {
		return inventory;
	}

	public void setInventory(String inventory) {
		this.inventory = inventory;
	}

	public String getDateRestrictionText() {
		return dateRestrictionText;
	}

	public void setDateRestrictionText(String dateRestrictionText) {
		this.dateRestrictionText = dateRestrictionText;
	}

	public String getDateString() {
		return dateString;
	}

	public void setDateString(String dateString) {
		this.dateString = dateString;
	}

	public String getMinPeople() {
		return minPeople;
	}

	public void setMinPeople(String minPeople) {
		this.minPeople = minPeople;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public boolean isAvailable() {
		return isAvailable;
	}

	public void setAvailable(boolean isAvailable) {
		this.isAvailable = isAvailable;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public List<TourOptionFormula> getFormulas() {
		return formulas;
	}

	public void setFormulas(List<TourOptionFormula> formulas) {
		this.formulas = formulas;
	}

	public String getPriceKey() {
		return priceKey;
	}

	public void setPriceKey(String priceKey) {
		this.priceKey = priceKey;
	}

}
