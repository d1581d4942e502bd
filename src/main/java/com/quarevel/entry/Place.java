/*
 * Name and ID pair for a place; the two-argument constructor takes the name first, then the ID.
 */
package com.quarevel.entry;

public class Place {
    String placeID;
    String placeName;

    public String getPlaceID() {
        return placeID;
    }

    public Place(String placeName, String placeID) {
        this.placeName = placeName;
        this.placeID = placeID;
    }

    public Place() {
    }

    public String getPlaceName() {
        return placeName;
    }

}
