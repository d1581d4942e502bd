/*
 * Returns each URL as given, so it never rewrites or blocks a link.
 */
package com.galvalix.common.intercept;

public class MyDealsIntercept extends Intercept {

    @Override
    public String checkIntercept(String url) {
        return url;
    }
}
