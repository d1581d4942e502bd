/*
 * Mutable holder whose setters store values as given, with no check that counts are non-negative
 * or that childNum matches the ages held.
 */
package com.galvalix.common.entry.xmlModel;

/**
 * Guest counts of one room with the ages of its children.
 */
public class RoomInfo {

  protected int adultNum;
  protected int childNum;
  /**
   * Null until setChildAges runs, while both counts start at 0.
   */
  protected ArrayOfChildAge childAges;

  public int getAdultNum() {
    return adultNum;
  }

  public void setAdultNum(int adultNum) {
    this.adultNum = adultNum;
  }

  public int getChildNum() {
    return childNum;
  }

  public void setChildNum(int childNum) {
    this.childNum = childNum;
  }

  public ArrayOfChildAge getChildAges() {
    return childAges;
  }

  public void setChildAges(ArrayOfChildAge childAges) {
    this.childAges = childAges;
  }
}
