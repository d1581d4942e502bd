/*
 * Decides whether a located city appears in the list of offered cities and returns the label it
 * used plus ";true" or ";false". The label and match rule depend on the app language and country.
 * In Chinese the bare city is matched exactly or by prefix. In the US and Canada it is "city,
 * state", or the bare city when the state is not a known region name. In China it is "city, CN",
 * and elsewhere "city, country name". Comparisons ignore case.
 */
package com.galvalix.common.activity.tab;

import com.galvalix.common.activity.PlaceMatchInterface;
import com.galvalix.common.entry.listViewModel.IndexOption;
import com.galvalix.common.utils.DestinationUtils;
import com.galvalix.common.utils.LanguageUtils;

import java.util.ArrayList;
import java.util.Map;

public class PlaceMatchClass implements PlaceMatchInterface{
    @Override
    public String IsAvailableLocation(String city,String state,String countryName,String countryCode,ArrayList<IndexOption> cities){
        // The Chinese-language branch comes first, so it applies whatever the country code is.
        if(LanguageUtils.isChinese()){
            if(isAvailable(-1,city,cities)){
                return city + ";" + "true";
            }
            else{
                return city + ";" + "false";
            }
        }
        else if(countryCode.equals("US") || countryCode.equals("CA")){
            // Only a state equal to a value of the US or Canada region map is kept; anything else
            // is blanked, and the match falls back to the bare city.
            if (!isNameMatch(countryCode,state)){
                state = "";
            }
            if(!state.equals("")){
                // For example "Austin" with "Texas" (a map value) needs an option named "austin,
                // texas" in any case.
                if (isAvailable(1,city + ", " + state,cities)){
                    return city + ", " + state + ";" + "true";
                }
            }
            else{
                // Mode 0 compares the bare city with the part of each option name before its first
                // comma, so "Austin" matches "Austin, TX".
                if(isAvailable(0,city,cities)){
                    return city + ";" + "true";
                }
                return city + ";" + "false";
            }
            // Reached only when a kept state found no match; the label still carries the state.
            return city + ", " + state + ";" + "false";
        }
        else if(countryCode.equals("CN")){
            if(isAvailable(1,city + ", " + countryCode,cities)){
                return city + ", " + countryCode + ";" + "true";
            }
            return city + ", " + countryCode + ";" + "false";
        }
        else{
            if (isAvailable(1,city + ", " + countryName,cities)){
                return city + ", " + countryName + ";" + "true";
            }
            return city +  ", " + countryName + ";" + "false";
        }

    }

    /**
     * Type selects the rule: 1 is an exact case-insensitive match, 0 matches the text before the
     * first comma, and -1 accepts an exact match or a search text that starts with the option
     * name. Any other type returns false.
     */
    public boolean isAvailable(Integer type,String s,ArrayList<IndexOption> cities){
        if (type == 1){
            for (IndexOption city : cities) {
                if (city.getName().toLowerCase().equals(s.toLowerCase())){
                    return true;
                }
            }
        }
        else if (type == 0){
            for (IndexOption city : cities) {
                if (city.getName().split(",")[0].toLowerCase().equals(s.toLowerCase()))
                {
                    return true;
                }
            }
        }
        else if (type == -1){
            for (IndexOption city : cities) {
                if (city.getName().toLowerCase().equals(s.toLowerCase())){
                    return true;
                }
                // Prefix test runs from the search text's side, so an option name that is a
                // leading part of the city also counts as found.
                if (s.toLowerCase().startsWith(city.getName().toLowerCase())){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Compares the state with the map values, not the keys, ignoring case; codes other than US and
     * CA always give false.
     */
    public boolean isNameMatch(String countryCode,String state){
        if(countryCode.equals("US")){
            for (Map.Entry<String, String> stringStringEntry : DestinationUtils.USMap.entrySet()) {
                if (state.toLowerCase().equals(stringStringEntry.getValue().toLowerCase())) {
                    return true;
                }
            }
        }
        if(countryCode.equals("CA")){
            for (Map.Entry<String, String> stringStringEntry : DestinationUtils.CAMap.entrySet()) {
                if (state.toLowerCase().equals(stringStringEntry.getValue().toLowerCase())){
                    return true;
                }
            }
        }
        return false;
    }
}
