package com.galvalix.common.entry.xmlModel;

/**
 * Age of one child in a room.
 */
public class ChildAge {

  protected int age;

  public int getAge() {
    return age;
  }

  public void setAge(int age) {
    this.age = age;
  }
}
