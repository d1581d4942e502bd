package com.quarevel.entry;

import java.util.List;

/**
 * One destination group from the search reply, with the attractions listed under it.
 */
public class Destination {
    private String id;
    private String name;
    private List<Attraction> attractions;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Attraction> getAttractions() {
        return attractions;
    }
}
