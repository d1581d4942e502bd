/*
 * Extends Commons Lang DateUtils with a shared year-month-day pattern constant.
 */
package com.galvalix.common.utils;

import org.apache.commons.lang3.time.DateUtils;

public class GalvaLixDateUtils extends DateUtils {

    public static final String COMMON_DATE_FORMATE = "yyyy-MM-dd";
}
