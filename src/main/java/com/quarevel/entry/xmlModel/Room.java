/*
 * A Serializable room: a number and the passengers in it, with the passenger list always created
 * by the constructors. XStream skips the serialVersionUID.
 */
package com.quarevel.entry.xmlModel;

import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.io.Serializable;
import java.util.LinkedList;

@SuppressWarnings("unused")
public  class Room implements Serializable {

    @XStreamOmitField
    private static final long serialVersionUID = 7495308299756509012L;
    Integer room_no;
    LinkedList<Passenger> passengers;
    /**
     * Private, so callers must give a room number. Both public constructors chain here to get a
     * non-null empty list.
     */
    private Room(){
        passengers = new LinkedList<Passenger>();
    }
    public Room(String roomNo){
        this();
        // Integer.valueOf parses the text. "12" gives 12, while "A" or null throw
        // NumberFormatException.
        this.room_no = Integer.valueOf(roomNo);
    }
    public Room(int roomNo){
        this();
        this.room_no = roomNo;
    }

    public Integer getRoom_no() {
        return room_no;
    }

    public void setRoom_no(Integer room_no) {
        this.room_no = room_no;
    }

    public LinkedList<Passenger> getPassengers() {
        return passengers;
    }

    public void setPassengers(LinkedList<Passenger> passengers) {
        this.passengers = passengers;
    }
}
