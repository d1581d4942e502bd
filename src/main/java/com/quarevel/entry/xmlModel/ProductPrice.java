package com.quarevel.entry.xmlModel;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * A price table of the tour options XML, found by its priceKey: the list price text and the price entries.
 */
public class ProductPrice implements Serializable {

    private static final long serialVersionUID = 1L;

    private String priceKey;
    private String listPriceText;
    private LinkedList<PriceEntry> priceEntries;

    public String getPriceKey() {
        return priceKey;
    }

    public String getListPriceText() {
        return listPriceText;
    }

    public LinkedList<PriceEntry> getPriceEntries() {
        return priceEntries;
    }

    /**
     * One priced item, either with its own price text or with sub-entries.
     */
    public static class PriceEntry implements Serializable {

        private static final long serialVersionUID = 1L;

        private String displayName;
        private String priceText;
        private LinkedList<SubPriceEntry> subPriceEntries;

        public String getDisplayName() {
            return displayName;
        }

        public String getPriceText() {
            return priceText;
        }

        public LinkedList<SubPriceEntry> getSubPriceEntries() {
            return subPriceEntries;
        }
    }

    /**
     * One price line of a price entry, with an optional remark.
     */
    public static class SubPriceEntry implements Serializable {

        private static final long serialVersionUID = 1L;

        private String displayName;
        private String priceText;
        private String remark;

        public String getDisplayName() {
            return displayName;
        }

        public String getPriceText() {
            return priceText;
        }

        public String getRemark() {
            return remark;
        }
    }
}
