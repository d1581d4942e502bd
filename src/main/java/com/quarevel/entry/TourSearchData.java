/*
 * Holds the tour search criteria the user has picked, as a singleton that can be replaced or
 * dropped. getParamMap turns the selections into the request parameter map. The isParamEmpty
 * checks tell whether anything is selected. The maps and lists of destinations, departures and
 * popular items are held here for callers, with no logic of their own.
 */
package com.quarevel.entry;

import com.galvalix.common.entry.BaseEntry;
import com.galvalix.common.utils.DateProcessor;
import com.quarevel.tools.AppTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TourSearchData extends BaseEntry {

    /**
     * Key under which the selected destination ids go into the request parameters.
     */
    public final static String DESTINATION_KEY = "destinations";

    /**
     * Created on first getInstance. setInstance can swap in another object, and destroy drops it,
     * so the next getInstance starts with blank criteria.
     */
    private static TourSearchData instance;

    private TourSearchData() {}

    public static void setInstance(TourSearchData tourSearchdata) {
        instance = tourSearchdata;
    }

    public static TourSearchData getInstance() {
        if (instance == null) {
            instance = new TourSearchData();
        }
        return instance;
    }

    public static void destroy() {
        instance = null;
    }

    private Map<String, String> destinationsMap = new HashMap<String, String>();

    private Map<String, String> oneDestinationsMap = new HashMap<String, String>();

    private Map<String, String> departsMap = new HashMap<>();

    /**
     * A LinkedHashMap keeps keys in insertion order, which getLocationParams follows when it joins
     * them; the setter may replace it with another map type.
     */
    Map<String, String> selectedDestsMap = new LinkedHashMap<String, String>();
    Place selectedDepartPalce;

    /**
     * Empty defaults make isParamEmpty true for a fresh instance. startDatesUs alone defaults to
     * null.
     */
    String matchedTotal = "";
    String duration = "";
    String startDates = "";
    private String startDatesUs;
    String selectedKeyWords = "";
    String[] keywords = new String[0];

    List<String> popularDeparts = new ArrayList<>();
    List<String> oneDests = new ArrayList<>();
    List<String> popularDests = new ArrayList<>();

    public String getMatchedTotal() {
        return matchedTotal;
    }

    public void setMatchedTotal(String matchedTotal) {
        this.matchedTotal = matchedTotal;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getStartDates() {
        return startDates;
    }

    public void setStartDatesUs(String startDatesUs) {
        this.startDatesUs = startDatesUs;
    }

    /**
     * Splits the stored dates on ';' and reformats each with DateProcessor.formateDateToUs,
     * rejoining them with ';'. Example: "a;b" becomes f(a);f(b). An empty or null value is
     * returned unchanged.
     */
    public String getStartDatesUs() {
        if (!tools.isEmpty(startDatesUs)) {
            StringBuffer sb = new StringBuffer();

            String[] dates = startDatesUs.split(";");
            sb.append(DateProcessor.formateDateToUs(dates[0], false));

            for (int i = 1; i < dates.length; i++) {
                sb.append(";").append(DateProcessor.formateDateToUs(dates[i], false));
            }
            return sb.toString();
        }

        return startDatesUs;
    }

    public void setStartDates(String startDates) {
        this.startDates = startDates;
    }

    public Map<String, String> getOneDestinationsMap() {
        return oneDestinationsMap;
    }

    public void setOneDestinationsMap(Map<String, String> oneDestinationsMap) {
        this.oneDestinationsMap = oneDestinationsMap;
    }

    public Map<String, String> getDestinationsMap() {
        return destinationsMap;
    }

    public void setDestinationsMap(
            Map<String, String> destinationsMap) {
        this.destinationsMap = destinationsMap;
    }

    public Map<String, String> getDepartsMap() {
        return departsMap;
    }

    public void setDepartsMap(
            Map<String, String> departsMap) {
        this.departsMap = departsMap;
    }

    public Map<String, String> getSelectedDestsMap() {
        return selectedDestsMap;
    }

    public void setSelectedDestsMap(Map<String, String> selectedDestsMap) {
        this.selectedDestsMap = selectedDestsMap;
    }

    public Place getSelectedDepartPalce() {
        return selectedDepartPalce;
    }

    public void setSelectedDepartPalce(Place selectedDepartPalce) {
        this.selectedDepartPalce = selectedDepartPalce;
    }

    public String getSelectedKeyWords() {
        return selectedKeyWords;
    }

    public void setSelectedKeyWords(String selectedKeyWords) {
        this.selectedKeyWords = selectedKeyWords;
    }

    public String[] getKeywords() {
        return keywords;
    }

    public void setKeywords(String[] keywords) {
        this.keywords = keywords;
    }

    /**
     * Joins the map's keys with ';' and trims the trailing one. Example: keys A and B give "A;B;"
     * and then "A;B". An empty or null map gives "".
     */
    public String getLocationParams(Map<String, String> map) {
        String params = "";

        if (!tools.isEmpty(map)) {
            Iterator<String> iter = map.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                params += key + ";";
            }

            params = AppTools.removeLastCharacter(params, 1);
        }

        return params;
    }

    /**
     * Only non-empty criteria are added, in a fixed order: destinations, start_dates, duration,
     * keywords, dep_ids. A duration of "All" is sent as an empty value, so the parameter is
     * present without a limit.
     */
    public LinkedHashMap<String, String> getParamMap() {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();

        String locationParam = getLocationParams(getSelectedDestsMap());
        if (!tools.isEmpty(locationParam)) {
            paramMap.put(DESTINATION_KEY, locationParam);
        }

        if (!tools.isEmpty(getStartDates())) {
            paramMap.put("start_dates", getStartDates());
        }

        if (!tools.isEmpty(getDuration())) {
            if (getDuration().equals("All")) {
                paramMap.put("duration", "");
            } else {
                paramMap.put("duration", getDuration());
            }
        }

        if (!tools.isEmpty(getSelectedKeyWords())) {
            paramMap.put("keywords", getSelectedKeyWords());
        }

        if (getSelectedDepartPalce() != null) {
            paramMap.put("dep_ids", getSelectedDepartPalce().getPlaceID());
        }

        return paramMap;
    }

    /**
     * True only when no destination, departure place, start date, duration or keyword is set.
     */
    public boolean isParamEmpty() {
        return tools.isEmpty(getSelectedDestsMap()) && getSelectedDepartPalce() == null && tools.isEmpty(getStartDates()) && tools.isEmpty(getDuration()) && tools.isEmpty(getSelectedKeyWords());
    }

    /**
     * Same test as isParamEmpty but ignores destinations, so it is true when only destinations are
     * chosen.
     */
    public boolean isParamEmptyRemoveDestination() {
        return getSelectedDepartPalce() == null && tools.isEmpty(getStartDates()) && tools.isEmpty(getDuration()) && tools.isEmpty(getSelectedKeyWords());
    }

    public List<String> getPopularDeparts() {
        return popularDeparts;
    }

    public void setPopularDeparts(List<String> popularDeparts) {
        this.popularDeparts = popularDeparts;
    }

    public List<String> getPopularDests() {
        return popularDests;
    }

    public void setPopularDests(List<String> popularDests) {
        this.popularDests = popularDests;
    }

    public List<String> getOneDests() {
        return oneDests;
    }

    public void setOneDests(List<String> oneDests) {
        this.oneDests = oneDests;
    }
}
