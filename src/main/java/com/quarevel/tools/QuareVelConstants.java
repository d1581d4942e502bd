/*
 * Adds two string key constants for tour-search data-source digest values to those inherited from
 * CommonConstants.
 */
package com.quarevel.tools;

import com.galvalix.common.tools.CommonConstants;

public class QuareVelConstants extends CommonConstants {

    public static final String TourSearchDataSourceDigest = "tour_search_data_source_digest";

    public static final String TourSearchDataSourceDigestBoolean = "tour_search_data_source_digest_boolean";
}
