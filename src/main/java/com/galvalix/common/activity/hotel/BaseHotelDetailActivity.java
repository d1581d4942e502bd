package com.galvalix.common.activity.hotel;

import com.galvalix.common.activity.CompanyBaseActivity;

/**
 * Base of the hotel detail screens. It holds the intent extra keys the hotel screens share, such
 * as the ones BaseHotelMapActivity reads to place the hotel on the map.
 */
public abstract class BaseHotelDetailActivity extends CompanyBaseActivity {

    /**
     * Boolean extra: true when the map shows a hotel, which then needs HOTEL_LOCATION.
     */
    public static final String ISHOTEL = "IS_HOTEL";

    /**
     * Serializable HotelLocation extra with the hotel's coordinates and address.
     */
    public static final String HOTEL_LOCATION = "HOTEL_LOCATION";
}
