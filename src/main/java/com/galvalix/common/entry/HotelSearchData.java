/*
 * Caches two lists of BaseCity destinations in a single shared object, one chosen when isCn is
 * true and one when it is false, and maps destination names to ids and back. getDesCityList turns
 * the selected city list into a list of names on first need and reuses it afterwards. getId and
 * getName scan the selected list in order and return the first hit or null.
 */
package com.galvalix.common.entry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * record the destinationsList and destinationsListCn for name and id matching.
 */
public class HotelSearchData implements Serializable {

    private static HotelSearchData instance;
    private List<BaseCity> destinationsList = new ArrayList<BaseCity>();
    private List<BaseCity> destinationsListCn = new ArrayList<BaseCity>();
    private List<String> desCityListCN = new ArrayList<String>();
    private List<String> desCityList = new ArrayList<String>();

    private HotelSearchData() {
    }

    public static HotelSearchData getInstance() {
        if (instance == null) {
            instance = new HotelSearchData();
        }
        return instance;
    }

    /**
     * Rebuilds the name list only when it is null or empty, so once filled it is not refreshed by
     * a later setDestinationsList; an empty city list yields an empty name list.
     */
    public List<String> getDesCityList(boolean isCn) {
        if (isCn) {
            if (desCityListCN == null || desCityListCN.size() == 0) {
                desCityListCN = new ArrayList<String>();
                for (BaseCity city : destinationsListCn) {
                    desCityListCN.add(city.getCityName());
                }
            }
            return desCityListCN;
        }
        if (desCityList == null || desCityList.size() == 0) {
            desCityList = new ArrayList<String>();
            for (BaseCity city : destinationsList) {
                desCityList.add(city.getCityName());
            }
        }
        return desCityList;
    }

    /**
     * Replaces only the list returned when isCn is false; the Cn name list has no setter.
     */
    public void setDesCityList(List<String> desCityList) {
        this.desCityList = desCityList;
    }

    public List<BaseCity> getDestinationsList(boolean isCn) {
        return isCn ? destinationsListCn : destinationsList;
    }

    public void setDestinationsList(List<BaseCity> destinationsList, boolean isCn) {
        if (isCn) {
            this.destinationsListCn = destinationsList;
        } else {
            this.destinationsList = destinationsList;
        }
    }

    /**
     * Matches by substring, so "Par" finds "Paris"; with several matches the first in list order
     * wins.
     */
    public static String getId(String destinationName, boolean isCn) {
        for (BaseCity destination : getInstance().getDestinationsList(isCn)) {
            if (destination.getCityName().contains(destinationName)) {
                return destination.getCityId();
            }
        }
        return null;
    }

    /**
     * Matches the id exactly with equals, unlike getId.
     */
    public static String getName(String destinationId, boolean isCn) {
        List<BaseCity> destinationsList = getInstance().getDestinationsList(isCn);
        for (BaseCity destination : destinationsList) {
            if (destination.getCityId().equals(destinationId)) {
                return destination.getCityName();
            }
        }
        return null;
    }
}
