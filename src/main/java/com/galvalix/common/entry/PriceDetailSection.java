/*
 * One section of a price breakdown, a header plus a list of rows, which XStream maps from a
 * section element whose header and rows children fill the two fields.
 */
package com.galvalix.common.entry;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.List;

@XStreamAlias("section")
public class PriceDetailSection implements Serializable {
    @XStreamAlias("header")
    private PriceDetailHeader header;
    /**
     * Both fields are null until set or filled by deserialization.
     */
    @XStreamAlias("rows")
    private List<PriceDetailRow> rows;

    public PriceDetailHeader getHeader() {
        return header;
    }

    public void setHeader(PriceDetailHeader header) {
        this.header = header;
    }

    public List<PriceDetailRow> getRows() {
        return rows;
    }

    public void setRows(List<PriceDetailRow> rows) {
        this.rows = rows;
    }
}
