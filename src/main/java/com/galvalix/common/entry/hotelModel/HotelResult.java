package com.galvalix.common.entry.hotelModel;

import java.io.Serializable;

/**
 * Gson target of a SearchHotelResponse return body; no value of it is read, so it has no fields.
 */
public class HotelResult implements Serializable {
}
