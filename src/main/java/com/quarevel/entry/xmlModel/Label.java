/*
 * An XStream-mapped description of one form label: its type, name, display name and optional flag.
 * It also carries choice lists and tour option entries, depart and arrival city stops, airport
 * option lists, and a conflict flag with a message. The class is made of getters and setters and
 * keeps no rules between fields.
 */
package com.quarevel.entry.xmlModel;

import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

@SuppressWarnings({"unused", "serial"})
public class Label implements Serializable {
	// These are the values that type is meant to hold, but nothing in this class checks type
	// against them.
	public static final String LABEL_TYPE_INPUT ="input";
	public static final String LABEL_TYPE_ADDRESS ="address";
	public static final String LABEL_TYPE_TEXT_AREA ="textarea";
	public static final String LABEL_TYPE_TIME ="time";
	public static final String LABEL_TYPE_FLIGHT_INFO ="flight-info";
	private static final long serialVersionUID = 6284066245619809077L;
    // The conflict fields are not omitted, so XStream includes them in the XML it writes.
    private boolean hasConflict = false;
	private String type;
	// Implicit, so each entry is a label_entry child directly under the label, with no wrapping
	// element. departs and arrivals work the same way with depart and arrival.
	@XStreamImplicit(itemFieldName="label_entry")
	private List<TourOptionEntry> entries;
	String name;
	String displayName;
    private String conflictMessage;
	String optional;
    // Not implicit, so the items sit inside an options wrapper element. The two airport option
    // lists work the same way.
    LinkedList<String> options;
    @XStreamImplicit(itemFieldName="depart")
    List<CityStop> departs;
    @XStreamImplicit(itemFieldName="arrival")
    List<CityStop> arrivals;
    LinkedList<String> arrivalAirportOptions;
    LinkedList<String> returnAirportOptions;
    
	// Leaves every list null, which is also what XStream gets when a list's elements are missing.
	public Label(){
		
	}
	// n becomes name and d becomes displayName, and everything else stays at its default.
	public Label(String n,String d){
		name = n;
		displayName = d;
	}
	
	public String getConflictMessage() {
		return conflictMessage;
	}
	public void setConflictMessage(String conflictMessage) {
		this.conflictMessage = conflictMessage;
	}
	public boolean isHasConflict() {
		return hasConflict;
	}
	public void setHasConflict(boolean hasConflict) {
		this.hasConflict = hasConflict;
	}
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<TourOptionEntry> getEntries() {
		return entries;
	}

	public void setEntries(List<TourOptionEntry> entries) {
		this.entries = entries;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getOptional() {
		return optional;
	}

	public void setOptional(String optional) {
		this.optional = optional;
	}
	public LinkedList<String> getOptions() {
		return options;
	}
	public void setOptions(LinkedList<String> options) {
		this.options = options;
	}
	public List<CityStop> getDeparts() {
		return departs;
	}
	public void setDeparts(List<CityStop> departs) {
		this.departs = departs;
	}
	public List<CityStop> getArrivals() {
		return arrivals;
	}
	public void setArrivals(List<CityStop> arrivals) {
		this.arrivals = arrivals;
	}
	public LinkedList<String> getArrivalAirportOptions() {
		return arrivalAirportOptions;
	}
	public void setArrivalAirportOptions(LinkedList<String> arrivalAirportOptions) {
		this.arrivalAirportOptions = arrivalAirportOptions;
	}
	public LinkedList<String> getReturnAirportOptions() {
		return returnAirportOptions;
	}
	public void setReturnAirportOptions(LinkedList<String> returnAirportOptions) {
		this.returnAirportOptions = returnAirportOptions;
	}



}
