/*
 * Holds one process-wide copy of a passenger list. copyPassengers writes the source list through
 * Java serialization and reads it back, so later edits to the source do not reach the copy.
 * getInstance creates the holder on first use with an empty list, and destroy clears the static
 * reference so that the next getInstance starts empty again.
 */
package com.quarevel.entry.xmlModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class CopyOfPeopleTravelerDetailEntry implements Serializable{
	@SuppressWarnings("unused")
    private static final long serialVersionUID = -4238343736552774121L;
	/**
	 * Null until the first getInstance call, and reset to null by destroy.
	 */
	private static CopyOfPeopleTravelerDetailEntry instance=null;
	private CopyOfPeopleTravelerDetailEntry(){
		passengers=new LinkedList<Passenger>();
	}
	public static CopyOfPeopleTravelerDetailEntry getInstance(){
		if (instance==null) {
			instance=new CopyOfPeopleTravelerDetailEntry();
		}
		return instance;
	}
	public static void destroy(){
		instance = null;
	}
	// Deep copy through Java serialization
	@SuppressWarnings("unchecked")
	public void copyPassengers(List<Passenger> src) throws Exception{
		// src must be a LinkedList at run time, or the cast below throws ClassCastException. Every
		// element must be Serializable, or writeObject throws NotSerializableException.
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		ObjectOutputStream oos=new ObjectOutputStream(baos);
		oos.writeObject(src);
		
		ByteArrayInputStream bais=new ByteArrayInputStream(baos.toByteArray());
		ObjectInputStream ois=new ObjectInputStream(bais);
		// The field points to a new list, so any reference taken earlier from getPassengers still
		// sees the old list.
		passengers=(LinkedList<Passenger>) ois.readObject();
	}

	/**
	 * Package-private, so classes in this package can reach it directly without going through
	 * getPassengers.
	 */
	LinkedList<Passenger> passengers;
	public LinkedList<Passenger> getPassengers() {
		return passengers;
	}

}
