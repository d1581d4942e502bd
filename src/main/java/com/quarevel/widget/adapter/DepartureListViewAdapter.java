/*
 * Shows departure cities as rows with a name and product count beside a checkbox, whose state
 * comes from a list of flags the caller supplies and keeps. setDepartureDate must be called before
 * the list asks for its count or items.
 */
package com.quarevel.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quarevel.entry.Departure;
import com.quarevel.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 出发城市适配器
 */
public class DepartureListViewAdapter extends BaseAdapter {

	private List<Departure> departureList = null;
	private Context context;
	/**
	 * Shared with the caller and indexed by row position, so it needs an entry for every
	 * departure.
	 */
	private ArrayList<Boolean> mCheckedStates;
	
	
	
	public DepartureListViewAdapter(Context context, ArrayList<Boolean> checkedStates) {
		this.context = context;
		mCheckedStates = checkedStates;
	}

	
	public void setDepartureDate(List<Departure> departureList) {
		this.departureList = departureList;
	}
	
	@Override
	public int getCount() {
		return departureList.size();
	}

	@Override
	public Object getItem(int position) {
		return departureList.get(position);
	}

	@Override
	public long getItemId(int id) {
		
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so nothing carries
		// over between rows.
		View view = LayoutInflater.from(context).
				inflate(R.layout.filter_departure_item, parent, false);
		
		TextView departureText = (TextView)view.findViewById(R.id.filter_departure_item_text);
		CheckBox departureCBox = (CheckBox)view.findViewById(R.id.filter_departure_item_cb);
		
		if(mCheckedStates.get(position)){
			departureCBox.setChecked(true);
		}else{
			departureCBox.setChecked(false);
		}
		
		Departure tempDeparture = departureList.get(position);
		// A departure named Lyon with 12 products shows as Lyon(12).
		departureText.setText(tempDeparture.getName()
				+ "(" + tempDeparture.getProductNumber() + ")");
		return view;
	}

}
