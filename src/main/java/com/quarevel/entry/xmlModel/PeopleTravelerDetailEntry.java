/*
 * A lazily created single holder for a passenger list, built on TravellerDetailEntry. getInstance
 * makes it on first use with an empty list, and destroy drops it so that the next call starts
 * fresh.
 */
package com.quarevel.entry.xmlModel;

import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.util.LinkedList;

@SuppressWarnings("unused")
public class PeopleTravelerDetailEntry extends TravellerDetailEntry {
    @XStreamOmitField
    private static final long serialVersionUID = 421950782451321080L;


    @XStreamOmitField
    private static PeopleTravelerDetailEntry instance = null;

    private PeopleTravelerDetailEntry() {
        // Starts with an empty list, so getPassengers returns a list until setPassengers is given
        // null.
        passengers = new LinkedList<>();
    }

    public static PeopleTravelerDetailEntry getInstance() {
        if (instance == null) {
            instance = new PeopleTravelerDetailEntry();
        }
        return instance;
    }

    public static void destroy() {
        instance = null;
    }

    private LinkedList<Passenger> passengers;

    public LinkedList<Passenger> getPassengers() {
        return passengers;
    }

    /**
     * Stores the given reference without copying, so the caller and this holder share one list.
     */
    public void setPassengers(LinkedList<Passenger> passengers) {
        this.passengers = passengers;
    }
}
