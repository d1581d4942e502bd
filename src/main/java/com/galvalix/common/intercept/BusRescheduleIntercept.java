/*
 * Returns each URL as given and declares the ENTRY_ID key constant.
 */
package com.galvalix.common.intercept;

public class BusRescheduleIntercept extends Intercept {

    public static final String ENTRY_ID = "entry_id";

    @Override
    public String checkIntercept(String url) {
        return url;
    }

}
