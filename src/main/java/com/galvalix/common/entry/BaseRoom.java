/*
 * Holds a room's passenger list plus bedding, room-type and board strings; initSearchRoom seeds
 * the list with adult passengers that carry the room number.
 */
package com.galvalix.common.entry;

import com.galvalix.common.enums.BasePeopleType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseRoom implements Serializable {
    /**
     * Starts empty for new instances. Both initSearchRoom overloads append without clearing, so
     * calling one twice doubles the passengers, and a null list set through setPassengers makes
     * them throw.
     */
    private List<BasePassenger> passengers = new ArrayList<BasePassenger>();
    private int roomNumber;
    private String shareRoom;
    private String beddingType;
    private String beddingId;
    private String roomType;
    private String boardType;
    /**
     * Always exactly two adults; the same result as initSearchRoom(roomNum, 2).
     */
    public void initSearchRoom(int roomNum) {
        for (int i = 0; i < 2; i++) {
            BasePassenger basePassenger = new BasePassenger();
            setRoomNumber(roomNum);
            basePassenger.setRoomNumber(roomNum);
            basePassenger.setPeopleType(BasePeopleType.adult);
            passengers.add(basePassenger);
        }
    }

    /**
     * Adds numOfPeople adults, each tagged with roomNum. The room's own number is set inside the
     * loop, so with numOfPeople of 0 or less nothing changes: initSearchRoom(3, 0) leaves
     * roomNumber at its old value.
     */
    public void initSearchRoom(int roomNum,int numOfPeople) {
        for (int i = 0; i < numOfPeople; i++) {
            BasePassenger basePassenger = new BasePassenger();
            setRoomNumber(roomNum);
            basePassenger.setRoomNumber(roomNum);
            basePassenger.setPeopleType(BasePeopleType.adult);
            passengers.add(basePassenger);
        }
    }

    public String getBeddingType() {
        return beddingType;
    }

    public void setBeddingType(String beddingType) {
        this.beddingType = beddingType;
    }

    public String getShareRoom() {
        return shareRoom;
    }

    public void setShareRoom(String shareRoom) {
        this.shareRoom = shareRoom;
    }

    public List<BasePassenger> getPassengers() {
        return passengers;
    }

    public void setPassengers(List<BasePassenger> passengers) {
        this.passengers = passengers;
    }

    public int getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(int roomNumber) {
        this.roomNumber = roomNumber;
    }

    public String getBeddingId() {
        return beddingId;
    }

    public void setBeddingId(String beddingId) {
        this.beddingId = beddingId;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public String getBoardType() {
        return boardType;
    }

    public void setBoardType(String boardType) {
        this.boardType = boardType;
    }
}
