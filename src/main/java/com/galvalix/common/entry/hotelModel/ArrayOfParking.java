package com.galvalix.common.entry.hotelModel;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.List;

/**
 * The parkings element of a hotel description, one plain string per parking child.
 */
@XStreamAlias("parkings")
public class ArrayOfParking implements Serializable {

    @XStreamImplicit(itemFieldName = "parking")
    private List<String> parking;

    public List<String> getParking() {
        return parking;
    }
}
