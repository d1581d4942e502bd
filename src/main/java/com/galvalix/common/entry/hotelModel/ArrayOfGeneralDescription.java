/*
 * Unwraps a general_descriptions XML element. The text of each general_description child becomes
 * one string in generalDescriptions, in document order. Because the list is implicit, no wrapper
 * element sits between the parent and its items.
 */
package com.galvalix.common.entry.hotelModel;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.List;

@XStreamAlias("general_descriptions")
public class ArrayOfGeneralDescription  implements Serializable{
    @XStreamImplicit(itemFieldName = "general_description")
    private List<String> generalDescriptions;

    public List<String> getGeneralDescriptions() {
        return generalDescriptions;
    }

    public void setGeneralDescriptions(List<String> generalDescriptions) {
        this.generalDescriptions = generalDescriptions;
    }
}
