package com.quarevel.entry;

import java.util.List;

/**
 * One region group from the search reply, with the destinations under it as Attraction entries.
 */
public class Region {
    private String id;
    private String name;
    private List<Attraction> destinations;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Attraction> getDestinations() {
        return destinations;
    }
}
