/*
 * Unwraps a location_attractions XML element. The text of each location_attraction child becomes
 * one string in locationAttractions, in document order. Because the list is implicit, no wrapper
 * element sits between the parent and its items.
 */
package com.galvalix.common.entry.hotelModel;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.List;

@XStreamAlias("location_attractions")
public class ArrayOfLocationAttraction  implements Serializable {
    @XStreamImplicit(itemFieldName = "location_attraction")
    private List<String> locationAttractions;

    public List<String> getLocationAttractions() {
        return locationAttractions;
    }

    public void setLocationAttractions(List<String> locationAttractions) {
        this.locationAttractions = locationAttractions;
    }
}
