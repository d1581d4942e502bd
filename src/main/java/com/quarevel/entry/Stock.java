/*
 * Extends BaseStock with the traveller's gender, passport and flight info, held by plain getters
 * and setters. Each object is stored by reference as given.
 */
package com.quarevel.entry;

import com.galvalix.common.entry.BaseStock;
import com.quarevel.entry.xmlModel.FlightInfo;
import com.quarevel.entry.xmlModel.Passport;

/**
 * One sold stock (traveller) of a booking, with gender, passport and flight info.
 */
public class Stock extends BaseStock {

    private static final long serialVersionUID = 1L;

    private String gender;
    /**
     * The setter keeps the reference, so a Passport also held by a Passenger shows changes made
     * through either.
     */
    private Passport passport;
    private FlightInfo flightInfo;

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public Passport getPassport() {
        return passport;
    }

    public void setPassport(Passport passport) {
        this.passport = passport;
    }

    public FlightInfo getFlightInfo() {
        return flightInfo;
    }

    public void setFlightInfo(FlightInfo flightInfo) {
        this.flightInfo = flightInfo;
    }
}
