package com.galvalix.common.entry;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.io.Serializable;

/**
 * One label (booking field) of a product: its name and the display name the sales XML carries as alias.
 */
public class BaseLabel implements Serializable {

    @XStreamOmitField
    private static final long serialVersionUID = 1L;

    private String name;

    @XStreamAlias("alias")
    private String displayName;

    /**
     * Back-reference set by BaseProduct.setBaseLabelList.
     */
    private BaseProduct baseProduct;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setBaseProduct(BaseProduct baseProduct) {
        this.baseProduct = baseProduct;
    }
}
