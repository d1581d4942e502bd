/*
 * Groups what one cart product carries: its passengers, its rooms and a free-form option map keyed
 * by string. All three stay null until set, and the getters return the held objects themselves,
 * not copies.
 */
package com.galvalix.common.entry;

import java.util.List;
import java.util.Map;

public class BaseCartProductEntry {
    private List<BasePassenger> passengers;
    private List<BaseRoom> rooms;
    private Map<String, Object> option;

    public Map<String, Object> getOption() {
        return option;
    }

    public void setOption(Map<String, Object> option) {
        this.option = option;
    }

    public List<BasePassenger> getPassengers() {
        return passengers;
    }

    public void setPassengers(List<BasePassenger> passengers) {
        this.passengers = passengers;
    }

    public List<BaseRoom> getRooms() {
        return rooms;
    }

    public void setRooms(List<BaseRoom> rooms) {
        this.rooms = rooms;
    }
}
