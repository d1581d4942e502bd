/*
 * Declares no fields or methods, so its instances carry no data at all.
 */
package com.galvalix.common.entry.hotelModel;

public class HotelDLocation {
}
