package com.quarevel.entry;

/**
 * One departure filter option from the search reply: its id, name and number of matching products.
 */
public class Departure {
    private String id;
    private String name;
    private String productNumber;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProductNumber() {
        return productNumber;
    }
}
