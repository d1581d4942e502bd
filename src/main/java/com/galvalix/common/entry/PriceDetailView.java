/*
 * Top level of a price breakdown: a list of PriceDetailSection that XStream reads from a sections
 * element, while the class itself carries no alias.
 */
package com.galvalix.common.entry;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.List;

public class PriceDetailView implements Serializable {
    @XStreamAlias("sections")
    private List<PriceDetailSection> sections;

    public List<PriceDetailSection> getSections() {
        return sections;
    }

    public void setSections(List<PriceDetailSection> sections) {
        this.sections = sections;
    }
}
