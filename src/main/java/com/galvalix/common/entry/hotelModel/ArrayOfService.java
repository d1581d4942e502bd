package com.galvalix.common.entry.hotelModel;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.List;

/**
 * The services element of a hotel description, one plain string per service child.
 */
@XStreamAlias("services")
public class ArrayOfService implements Serializable {

    @XStreamImplicit(itemFieldName = "service")
    private List<String> services;

    public List<String> getServices() {
        return services;
    }
}
