/*
 * One traveller of a tour, serializable and written to XML through XStream. Sorting a list of
 * these orders them by their type string. reSet() clears what the traveller typed but keeps type,
 * cn, stock_id and flightInfo, so the slot stays in place for new input. getDisplayType() hands
 * the type to QuareVelTools to get the text shown for it.
 */
package com.quarevel.entry.xmlModel;

import android.content.Context;

import com.quarevel.tools.QuareVelTools;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.io.Serializable;

/**
 * One tour traveller, written as a passenger element; the natural order follows the people type.
 */
@SuppressWarnings("unused")
public class Passenger implements Serializable, Comparable<Passenger> {

    /**
     * Keeps this field out of the XML that XStream writes.
     */
    @XStreamOmitField
    private static final long serialVersionUID = 1L;

    private String type;
    private String name;
    private String firstName;
    private String lastName;
    private String gender;
    private Passport passport;
    private String cn;
    private String stock_id;
    /**
     * Has a setter but no getter in this class.
     */
    private FlightInfo flightInfo;

    public Passenger() {
    }

    public Passenger(String type) {
        this.type = type;
    }

    /**
     * Clears what the traveller entered: the names, the gender and the passport.
     */
    public void reSet() {
        // Type, cn, stock_id and flightInfo are not touched, so the passenger keeps its type and
        // stock after a reset.
        name = null;
        firstName = null;
        lastName = null;
        gender = null;
        passport = null;
    }

    public String getDisplayType(Context context) {
        return QuareVelTools.getDisplayPeopleType(context, type);
    }

    @Override
    public int compareTo(Passenger another) {
        // Plain String comparison, so order follows character codes: "adult" sorts before "child".
        // Both types must be non-null, or this throws NullPointerException.
        return type.compareTo(another.type);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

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

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public String getStock_id() {
        return stock_id;
    }

    public void setStock_id(String stock_id) {
        this.stock_id = stock_id;
    }

    public void setFlightInfo(FlightInfo flightInfo) {
        this.flightInfo = flightInfo;
    }
}
