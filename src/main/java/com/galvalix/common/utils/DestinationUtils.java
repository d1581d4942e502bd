/*
 * Holds two static lookup tables, filled once by static initializers when the class loads, that
 * map full region names to two-letter codes: USMap for US states, the federal district and
 * territories, CAMap for Canadian provinces and territories. Lookups need the exact,
 * case-sensitive key text; an unlisted name, a code or another spelling gets null from get.
 */
package com.galvalix.common.utils;

import java.util.HashMap;
import java.util.Map;

public class DestinationUtils {
    /**
     * Both maps are plain public HashMaps, so iteration does not follow insertion order and any
     * caller can change the contents at runtime.
     */
    public static final Map<String, String> USMap = new HashMap<String, String>();
    public static final Map<String, String> CAMap = new HashMap<String, String>();
    static {
        USMap.put("Alabama", "AL");
        USMap.put("Alaska", "AK");
        // Territory keys keep their parenthetical notes, so the bare name, such as Guam alone,
        // returns null; the key must match the full text.
        USMap.put("American Samoa (see also separate entry under AS)", "AS");
        USMap.put("Arizona", "AZ");
        USMap.put("Arkansas", "AR");
        USMap.put("California", "CA");
        USMap.put("Colorado", "CO");
        USMap.put("Connecticut", "CT");
        USMap.put("Delaware", "DE");
        USMap.put("District of Columbia", "DC");
        USMap.put("Florida", "FL");
        USMap.put("Georgia", "GA");
        USMap.put("Guam (see also separate entry under GU)", "GU");
        USMap.put("Hawaii", "HI");
        USMap.put("Idaho", "ID");
        USMap.put("Illinois", "IL");
        USMap.put("Indiana", "IN");
        USMap.put("Iowa", "IA");
        USMap.put("Kansas", "KS");
        USMap.put("Kentucky", "KY");
        USMap.put("Louisiana", "LA");
        USMap.put("Maine", "ME");
        USMap.put("Maryland", "MD");
        USMap.put("Massachusetts", "MA");
        USMap.put("Michigan", "MI");
        USMap.put("Minnesota", "MN");
        USMap.put("Mississippi", "MS");
        USMap.put("Missouri", "MO");
        USMap.put("Montana", "MT");
        USMap.put("Nebraska", "NE");
        USMap.put("Nevada", "NV");
        USMap.put("New Hampshire", "NH");
        USMap.put("New Jersey", "NJ");
        USMap.put("New Mexico", "NM");
        USMap.put("New York", "NY");
        USMap.put("North Carolina", "NC");
        USMap.put("North Dakota", "ND");
        USMap.put("Northern Mariana Islands (see also separate entry under MP)", "MP");
        USMap.put("Ohio", "OH");
        USMap.put("Oklahoma", "OK");
        USMap.put("Oregon", "OR");
        USMap.put("Pennsylvania", "PA");
        USMap.put("Puerto Rico (see also separate entry under PR)", "PR");
        USMap.put("Rhode Island", "RI");
        USMap.put("South Carolina", "SC");
        USMap.put("South Dakota", "SD");
        USMap.put("Tennessee", "TN");
        USMap.put("Texas", "TX");
        USMap.put("United States Minor Outlying Islands (see also separate entry under UM)", "UM");
        USMap.put("Utah", "UT");
        USMap.put("Vermont", "VT");
        USMap.put("Virgin Islands, U.S. (see also separate entry under VI)", "VI");
        USMap.put("Virginia", "VA");
        USMap.put("Washington", "WA");
        USMap.put("West Virginia", "WV");
        USMap.put("Wisconsin", "WI");
        USMap.put("Wyoming", "WY");
    }

    static {
        // The territory is keyed as Yukon Territory, so looking up Yukon alone returns null.
        CAMap.put("Alberta", "AB");
        CAMap.put("British Columbia", "BC");
        CAMap.put("Manitoba", "MB");
        CAMap.put("New Brunswick", "NB");
        CAMap.put("Newfoundland and Labrador", "NL");
        CAMap.put("Northwest Territories", "NT");
        CAMap.put("Nova Scotia", "NS");
        CAMap.put("Nunavut", "NU");
        CAMap.put("Ontario", "ON");
        CAMap.put("Prince Edward Island", "PE");
        CAMap.put("Quebec", "QC");
        CAMap.put("Saskatchewan", "SK");
        CAMap.put("Yukon Territory", "YT");
    }
}
