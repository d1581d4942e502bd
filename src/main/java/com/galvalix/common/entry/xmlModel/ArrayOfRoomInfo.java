/*
 * Holds a list of RoomInfo values that the getter creates on first use, so callers always get a
 * list to add to.
 */
package com.galvalix.common.entry.xmlModel;

import java.util.ArrayList;
import java.util.List;

public class ArrayOfRoomInfo {
  protected List<RoomInfo> roomInfo;

  public List<RoomInfo> getRoomInfo() {
    if (roomInfo == null) {
      roomInfo = new ArrayList<RoomInfo>();
    }
    return this.roomInfo;
  }
}
