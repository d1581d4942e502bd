/*
 * Creates an empty string-keyed map of raw lists per instance, and nothing after the constructor
 * reads or writes it.
 */
package com.galvalix.common.entry.hotelModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HotelFilter {
	private Map<String,ArrayList> map;
	public HotelFilter(){
		map = new HashMap<String,ArrayList>();
	}
}
