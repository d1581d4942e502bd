/*
 * Unwraps a d_locations XML element. XStream adds the text of each d_location child to dLocations
 * as one string, keeping the order in which the children appear.
 */
package com.galvalix.common.entry.hotelModel;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.List;

@XStreamAlias("d_locations")
public class ArrayOfDLocation  implements Serializable{
    @XStreamImplicit(itemFieldName = "d_location")
    private List<String> dLocations;

    public List<String> getdLocations() {
        return dLocations;
    }

    public void setdLocations(List<String> dLocations) {
        this.dLocations = dLocations;
    }
}
