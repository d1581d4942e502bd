/*
 * A lazily created single holder for a list of rooms, built on TravellerDetailEntry. getInstance
 * creates it on first use with an empty list, and destroy clears the static so that the next call
 * starts with a new empty list.
 */
package com.quarevel.entry.xmlModel;

import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.util.LinkedList;

@SuppressWarnings("unused")
public  class RoomTravelerDetailEntry extends TravellerDetailEntry{
	@SuppressWarnings("unused")
    @XStreamOmitField
	private static final long serialVersionUID = -347071602716572552L;
	
	/**
	 * Null at the start and after destroy, and set by getInstance.
	 */
	@XStreamOmitField
    private static RoomTravelerDetailEntry instance;
	private RoomTravelerDetailEntry(){
		rooms =new LinkedList<Room>();
	}
	public static RoomTravelerDetailEntry getInstance(){
		if (instance==null) {
			instance=new RoomTravelerDetailEntry();
		}
		return instance;
	}
	public static void destroy(){
		instance = null;
	}
    LinkedList<Room> rooms ;
    
    public LinkedList<Room> getRooms() {
		return rooms;
	}
	/**
	 * Replaces the reference without copying, so the caller keeps sharing the list it passed in.
	 */
	public void setRooms(LinkedList<Room> rooms) {
		this.rooms = rooms;
	}
}
