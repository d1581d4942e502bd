/*
 * Declares a serializable check that takes a country code, state, city, zip and a list of index
 * options, and returns a string result.
 */
package com.galvalix.common.activity;

import com.galvalix.common.entry.listViewModel.IndexOption;

import java.io.Serializable;
import java.util.ArrayList;

public interface PlaceMatchInterface extends Serializable {
    String IsAvailableLocation(String countryCode, String state, String cityName, String zip, ArrayList<IndexOption> matchIndexArray);
}
