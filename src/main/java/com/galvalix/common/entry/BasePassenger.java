/*
 * Plain serializable bean for one guest. The BasePeopleType constructor fixes the kind up front,
 * while age and roomNumber start at 0 and are set afterwards.
 */
package com.galvalix.common.entry;

import com.galvalix.common.enums.BasePeopleType;

import java.io.Serializable;

/**
 * One person in a hotel search room. An age of 0 means no age has been chosen yet.
 */
public class BasePassenger implements Serializable {
    private String type;
    /**
     * Nothing here bounds it; setAge keeps any int it is given, negative included.
     */
    private int age;
    private BasePeopleType peopleType;
    private int roomNumber;

    public BasePassenger() {
    }

    public BasePassenger(BasePeopleType peopleType) {
        this.peopleType = peopleType;
    }

    public String getType() {
        return type;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public BasePeopleType getPeopleType() {
        return peopleType;
    }

    public void setPeopleType(BasePeopleType peopleType) {
        this.peopleType = peopleType;
    }

    public void setRoomNumber(int roomNumber) {
        this.roomNumber = roomNumber;
    }
}
