/*
 * Value holder that pairs a departure's display name and address with a Location; all three are
 * set in the constructor and can be replaced through the setters.
 */
package com.quarevel.entry;

public class DepartureMaker {
	private String departureName;
	private String address;
	private Location localtion;
	public DepartureMaker(String departureName, String address,
			Location localtion) {
		super();
		this.departureName = departureName;
		this.address = address;
		this.localtion = localtion;
	}
	public Location getLocaltion() {
		return localtion;
	}
	public void setLocaltion(Location localtion) {
		this.localtion = localtion;
	}
	public String getDepartureName() {
		return departureName;
	}
	public void setDepartureName(String departureName) {
		this.departureName = departureName;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	
}
