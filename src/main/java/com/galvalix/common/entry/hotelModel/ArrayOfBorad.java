/*
 * XStream maps a t_boardbases element to this class. The implicit list collects each t_boardbase
 * child as a Borad object, so the XML has no extra wrapper element around the items.
 */
package com.galvalix.common.entry.hotelModel;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.List;

@XStreamAlias("t_boardbases")
public class ArrayOfBorad  implements Serializable {
    @XStreamImplicit(itemFieldName = "t_boardbase")
    private List<Borad> borads;

    public List<Borad> getBorads() {
        return borads;
    }

    public void setBorads(List<Borad> borads) {
        this.borads = borads;
    }
}
