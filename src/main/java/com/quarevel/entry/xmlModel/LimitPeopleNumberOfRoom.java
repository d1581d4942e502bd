package com.quarevel.entry.xmlModel;

import java.io.Serializable;

/**
 * Per-room people limits of a room-based tour, kept as the strings the tour options XML gives.
 */
public class LimitPeopleNumberOfRoom implements Serializable {

    private static final long serialVersionUID = 1L;

    private String maxPeople;
    private String minAdult;
    private String maxAdult;
    private String maxChild;
    private String maxInfant;

    public String getMaxPeople() {
        return maxPeople;
    }

    public String getMinAdult() {
        return minAdult;
    }

    public String getMaxAdult() {
        return maxAdult;
    }

    public String getMaxChild() {
        return maxChild;
    }

    public String getMaxInfant() {
        return maxInfant;
    }
}
