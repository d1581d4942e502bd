package com.galvalix.common.entry.hotelModel;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.List;

/**
 * The accommodations element of a hotel description, one plain string per accommodation child.
 */
@XStreamAlias("accommodations")
public class ArrayOfAccommodation implements Serializable {

    @XStreamImplicit(itemFieldName = "accommodation")
    private List<String> accommodations;

    public List<String> getAccommodations() {
        return accommodations;
    }
}
