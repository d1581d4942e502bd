/*
 * Keeps one shared set of tour filter options in a static field: getInstance() creates it on first
 * use, the setters fill it, and destroy() drops it so the next getInstance() starts empty. Its
 * fields match TourResult's filter fields one for one, plus promotions. Callers that keep a
 * reference across destroy() go on seeing the old object and its data, not the new instance.
 */
package com.quarevel.entry;

import java.util.List;
import java.util.Map;

/**
 * Singleton holding the filter options offered by the last tour search reply.
 */
public class FilterTourInstance {
    /**
     * Shared by every caller; null until the first getInstance() and again after each destroy().
     */
    private static FilterTourInstance instance;
    private List<Region> regions;
    private List<Destination> destinations;
    private List<Departure> departures;
    /**
     * Both arrays are stored and returned by reference, so a caller that changes an element
     * changes what every later reader sees.
     */
    private String[] duration;
    private String[] filterInventory;
    /**
     * Prices and the total stay as strings; nothing here parses or compares them.
     */
    private String minPrice;
    private String maxPrice;
    /**
     * Written through setTotal but this class offers no getter for it.
     */
    private String total;
    /**
     * Nothing in this class assigns this map, and it has no setter.
     */
    private Map<String, String> promotions;

    /**
     * Check-then-create without locking. Use from one thread.
     */
    public static FilterTourInstance getInstance() {
        if (instance == null) {
            instance = new FilterTourInstance();
        }
        return instance;
    }

    /**
     * Private, so the only way to get an instance is getInstance().
     */
    private FilterTourInstance() {

    }

    /**
     * Drops every option at once. The next getInstance() returns an object with all fields null.
     */
    public static void destroy() {
        instance = null;
    }

    public List<Region> getRegions() {
        return regions;
    }

    public void setRegions(List<Region> regions) {
        this.regions = regions;
    }

    public List<Destination> getDestinations() {
        return destinations;
    }

    public void setDestinations(List<Destination> destinations) {
        this.destinations = destinations;
    }

    public List<Departure> getDepartures() {
        return departures;
    }

    public void setDepartures(List<Departure> departures) {
        this.departures = departures;
    }

    public String[] getDuration() {
        return duration;
    }

    public void setDuration(String[] duration) {
        this.duration = duration;
    }

    public String[] getFilterInventory() {
        return filterInventory;
    }

    public void setFilterInventory(String[] filterInventory) {
        this.filterInventory = filterInventory;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public Map<String, String> getPromotions() {
        return promotions;
    }
}
