/*
 * Turns a place lookup into one text of the form "city,state,country name,country code", or null
 * when no city and country code can be found. One overload reads Android Address objects in list
 * order and returns the first usable one. The other parses a JSON reply, picks the result with the
 * most address components and collects the city, first-level region and country from their "types"
 * tags. Both overloads build the same comma-joined form, so callers can split either result the
 * same way.
 */
package com.galvalix.common.activity.tab;

import android.location.Address;

import com.galvalix.common.activity.GetLocationNameInterface;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetLocationNameClass implements GetLocationNameInterface {

    @Override
    public String getCurrentName (List<Address> addressList){
        // A null or empty list falls straight through to the null return.
        if (addressList != null && addressList.size() > 0) {
            for (int i = 0; i < addressList.size(); ++i) {
                Address res = addressList.get(i);
                String countryName = res.getCountryCode();

                String countrylongName = res.getCountryName();

                String state = res.getAdminArea();
                // City is the locality, or the sub-locality when the locality is empty; it stays
                // "" when both are empty.
                String city = "";

                if (StringUtils.isNotEmpty(res.getLocality())) {
                    city = res.getLocality();
                } else if (StringUtils.isNotEmpty(res.getSubLocality())) {
                    city = res.getSubLocality();
                }

                // For example, locality "Austin", admin area "Texas", country "United States",
                // code "US" give "Austin,Texas,United States,US". A missing admin area is
                // concatenated as the text "null".
                if (!city.equals("") && StringUtils.isNotEmpty(countryName)) {
                    return city + "," + state + "," + countrylongName + "," + countryName;
                }
            }
        }

        // Reached when no address has both a city and a country code.
        return null;
    }
    @Override
    public String getCurrentName (String cityMarker){
        try{
            String countryName = "";
            String countrylongName = "";
            String state = "";
            String city = "";

            JSONObject markerJson = new JSONObject(cityMarker);
            String status = (String) markerJson.get("status");
            // Any status other than "OK" means no usable results, so null is returned before
            // reading them.
            if(!status.equals("OK")) return null;

            JSONArray results = (JSONArray) markerJson.get("results");
            JSONObject res = null;
            JSONArray address_components = null;

            // keep the result with the most address components
            int max_length = 0;
            for(int i=0;i<results.length();i++) {
                res = (JSONObject) results.get(i);
                if(res.has("address_components")){
                    JSONArray components = res.getJSONArray("address_components");
                    int len = components.length();
                    // Strictly greater, so among results with equal component counts the first one
                    // is kept.
                    if(len > max_length) {
                        address_components = components;
                        max_length = len;
                    }
                }
            }

            if(address_components != null){

                int count = address_components.length();
                for(int j=0;j<count;j++){
                    JSONObject component = (JSONObject) address_components.get(j);
                    JSONArray typesArray = component.getJSONArray("types");
                    int tlen = typesArray.length();

                    for(int k=0;k<tlen;k++){
                        // Each component is tested against its types in order, and the first
                        // matching type wins through the break. When several components match,
                        // later ones overwrite earlier values.
                        if("locality".equals(typesArray.get(k)) || "sublocality".equals(typesArray.get(k))){
                            city = (String) component.get("long_name");
                            break;
                        }
                        else if("country".equals(typesArray.get(k))){
                            countryName = (String) component.get("short_name");
                            countrylongName = (String) component.get("long_name");
                            break;
                        }
                        else if("administrative_area_level_1".equals(typesArray.get(k))){
                            state = (String) component.get("short_name");
                            break;
                        }

                    }
                }
            }

            // Both city and country code are needed; the state may be "", giving for example
            // "Paris,,France,FR".
            if(!city.equals("") && !countryName.equals("")){
                return city+","+state+","+countrylongName+","+countryName;
            }
        }catch (JSONException e){
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
