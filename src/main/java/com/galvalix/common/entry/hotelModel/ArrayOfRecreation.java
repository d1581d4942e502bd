/*
 * Unwraps a recreations XML element. The text of each recreation child becomes one string in
 * recreations, in document order, with no wrapper element around the items.
 */
package com.galvalix.common.entry.hotelModel;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.List;

@XStreamAlias("recreations")
public class ArrayOfRecreation  implements Serializable {
    @XStreamImplicit(itemFieldName = "recreation")
    private List<String> recreations;

    public List<String> getRecreations() {
        return recreations;
    }

    public void setRecreations(List<String> recreations) {
        this.recreations = recreations;
    }
}
