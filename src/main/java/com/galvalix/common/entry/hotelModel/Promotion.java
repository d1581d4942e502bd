package com.galvalix.common.entry.hotelModel;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * Room type promotion read from promotion_xml; only its text is shown.
 */
@XStreamAlias("promotion_xml")
public class Promotion implements Serializable {

    @XStreamAlias("promotion_info")
    private String promotionInfo;

    public String getPromotionInfo() {
        return promotionInfo;
    }
}
