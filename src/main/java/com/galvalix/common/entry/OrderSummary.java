package com.galvalix.common.entry;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * The order_summary element of a booking response: the summary page as HTML.
 */
public class OrderSummary implements Serializable {

    private static final long serialVersionUID = 1L;

    @XStreamAlias("html")
    private String html;

    public String getHtml() {
        return html;
    }
}
