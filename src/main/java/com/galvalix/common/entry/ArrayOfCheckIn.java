/*
 * Keeps one shared, lazily created list of CheckIn entries, which XStream maps under
 * check_in_list. getInstance creates it with an empty list on the first call, and destory drops it
 * so the next getInstance starts a fresh, empty one.
 */
package com.galvalix.common.entry;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("check_in_list")
public class ArrayOfCheckIn {
    @XStreamAlias("check_in_list")
    private List<CheckIn> mCheckInNames;

    private static ArrayOfCheckIn instance=null;

    private ArrayOfCheckIn() {
        mCheckInNames = new ArrayList<>();
    }

    public static ArrayOfCheckIn getInstance() {
        if (instance == null) {
            instance = new ArrayOfCheckIn();
        }
        return instance;
    }

    public static void destory(){
        instance=null;
    }

    public List<CheckIn> getCheckInNames() {
        return mCheckInNames;
    }

    public void setCheckInNames(List<CheckIn> checkInNames) {
        mCheckInNames = checkInNames;
    }
}
