/*
 * Holds two public callbacks for a location entry, one to supply a location name and one for place
 * matching; each setter just stores the given listener, replacing any earlier one.
 */
package com.galvalix.common.entry.listViewModel;

import com.galvalix.common.activity.GetLocationNameInterface;
import com.galvalix.common.activity.PlaceMatchInterface;

import java.io.Serializable;

public class LocationItem implements Serializable {

	public GetLocationNameInterface mGetLocationNameInterface;
	public PlaceMatchInterface mPlaceMatchInterface;
	public void setPlaceMatchCallback(PlaceMatchInterface listener) {  
        mPlaceMatchInterface = listener;  
    } 
	
	public void setGetLocationNameInterface(GetLocationNameInterface listener) {  
        mGetLocationNameInterface = listener;  
    }
}
