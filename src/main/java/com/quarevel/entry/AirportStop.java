package com.quarevel.entry;

import java.io.Serializable;

/**
 * An airport from the airports section of the sales XML, or a product's airport stop that points at one.
 */
public class AirportStop implements Serializable {

    private static final long serialVersionUID = 1L;

    private String airportId;
    private String name;
    private boolean isReturn;

    /**
     * Set on a product's airport stop, whose XML gives only the airport_id; the name is the airport's.
     */
    private AirportStop airport;

    public String getAirportId() {
        return airportId;
    }

    public void setAirportId(String airportId) {
        this.airportId = airportId;
    }

    /**
     * The airport's name when this stop points at one, otherwise this stop's own name.
     */
    public String getName() {
        return airport != null ? airport.getName() : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isReturn() {
        return isReturn;
    }

    public void setReturn(boolean isReturn) {
        this.isReturn = isReturn;
    }

    public void setAirport(AirportStop airport) {
        this.airport = airport;
    }
}
