/*
 * Groups index options under a title and an int type, with an optional PlaceMatchInterface
 * callback. The no-arg constructor starts an empty option list. The three-argument constructor
 * keeps the caller's list object, so later changes to that list show here.
 */
package com.galvalix.common.entry.listViewModel;

import com.galvalix.common.activity.PlaceMatchInterface;

import java.io.Serializable;
import java.util.ArrayList;

public class IndexOptionGroup implements Serializable{
	public String title;
	public int type;
	public ArrayList<IndexOption> mIndexOptionArrayList;
	public PlaceMatchInterface mCallback1;
	public IndexOptionGroup()
	{
		mIndexOptionArrayList = new ArrayList<IndexOption>();
	}
	public IndexOptionGroup(String title,int type,ArrayList<IndexOption> mIndexOptionArrayList )
	{
		this.title = title;
		this.type = type;
		this.mIndexOptionArrayList = mIndexOptionArrayList;
	}
	public void setCallback(PlaceMatchInterface listener) {  
        mCallback1 = listener;  
    } 
	
	public ArrayList<IndexOption> getIndexOptionArrayList() {
		return mIndexOptionArrayList;
	}

	public void setIndexOptionArrayList(ArrayList<IndexOption> mIndexOptionArrayList) {
		this.mIndexOptionArrayList = mIndexOptionArrayList;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	/**
	 * The parameter is named groupPosition but is stored as type.
	 */
	public void setType(int groupPosition) {
		this.type = groupPosition;
	}
	
}
