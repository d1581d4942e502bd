/*
 * String keys naming a web cache version, a hotel search data source digest and its flag.
 */
package com.galvalix.common.tools;

public class CommonConstants {

    public static final String WEB_CACHE_VERSION = "web_cache_version";
    public static final String HotelSearchDataSourceDigest = "hotel_search_data_source_digest";
    public static final String HotelSearchDataSourceDigestBoolean = "hotel_search_data_source_digest_boolean";
}
