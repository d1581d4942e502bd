/*
 * Holds a tour search reply with getters only; nothing in this class assigns its fields, so every
 * value stays null until whatever builds it writes them.
 */
package com.quarevel.entry;

import java.util.List;

/**
 * Tour search reply parsed from JSON: the result XML, the match total and the filter options.
 */
public class TourResult {
    /**
     * Total and the two prices stay strings as given; nothing here parses them.
     */
    private String total;
    private String resultXml;
    private List<Region> regions;
    private List<Destination> destinations;
    private List<Departure> departures;
    /**
     * Both arrays are returned by reference, not copied, so a caller's changes show up here.
     */
    private String[] duration;
    private String[] filterInventory;
    private String minPrice;
    private String maxPrice;

    public String getTotal() {
        return total;
    }

    public String getResultXml() {
        return resultXml;
    }

    public List<Region> getRegions() {
        return regions;
    }

    public List<Destination> getDestinations() {
        return destinations;
    }

    public List<Departure> getDepartures() {
        return departures;
    }

    public String[] getDuration() {
        return duration;
    }

    public String[] getFilterInventory() {
        return filterInventory;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }
}
