/*
 * Holds one process-wide copy of a room list. CopyRooms deep-copies a source list through a round
 * trip of Java serialization into a byte array. getInstance creates the holder on first use with
 * an empty list, and destroy drops it so the next call starts fresh.
 */
package com.quarevel.entry.xmlModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.LinkedList;

public class CopyOfRoomTravelerDetailEntry implements Serializable {
    @SuppressWarnings("unused")
	private static final long serialVersionUID = -347071602716572552L;
	/**
	 * Null until the first getInstance call, and set back to null by destroy.
	 */
	private static CopyOfRoomTravelerDetailEntry instance = null;
	private CopyOfRoomTravelerDetailEntry(){
		rooms = new LinkedList<Room>();
	}
	public static CopyOfRoomTravelerDetailEntry getInstance(){
		if (instance == null) {
			instance = new CopyOfRoomTravelerDetailEntry();
		}
		return instance;
	}
	public static void destroy(){
		instance = null;
	}
	LinkedList<Room> rooms;
	public LinkedList<Room> getRooms() {
		return rooms;
	}
	// Deep copy through Java serialization
    @SuppressWarnings("unchecked")
	public void CopyRooms(LinkedList<Room> src) throws Exception {
		// Each Room, and every Passenger inside it, must be Serializable, or writeObject throws
		// NotSerializableException.
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		ObjectOutputStream oos=new ObjectOutputStream(baos);
		oos.writeObject(src);
		
		ByteArrayInputStream bais=new ByteArrayInputStream(baos.toByteArray());
		ObjectInputStream ois=new ObjectInputStream(bais);
		// This swaps the field to a new list, so lists returned earlier by getRooms are not
		// updated.
		this.rooms=(LinkedList<Room>) ois.readObject();
	}
}
