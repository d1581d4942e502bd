/*
 * Keeps the room list of a hotel search. Each addRoom builds a BaseRoom, lets it set itself up for
 * the given guest counts and appends it.
 */
package com.galvalix.common.entry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseHotel implements Serializable {

    private List<BaseRoom> rooms = new ArrayList<>();

    /**
     * A new hotel starts with one room for one adult, so the list is non-empty unless setRooms
     * replaces it.
     */
    public BaseHotel() {
        addRoom(1);
    }

    public void addRoom(int adult, int child) {
        BaseRoom room = new BaseRoom();
        room.initSearchRoom(adult, child);
        this.rooms.add(room);
    }

    public void addRoom(int adult) {
        BaseRoom room = new BaseRoom();
        room.initSearchRoom(adult);
        this.rooms.add(room);
    }

    public List<BaseRoom> getRooms() {
        return rooms;
    }

    public void setRooms(List<BaseRoom> rooms) {
        this.rooms = rooms;
    }
}
