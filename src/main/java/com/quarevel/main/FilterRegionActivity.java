/*
 * Lets the user pick attractions, grouped by region, in an expandable list, and keeps the choice
 * in the shared FilterTourParam singleton as semicolon-separated id strings. On setup, any
 * attraction whose id already appears in the param's attractions or destinations is pre-checked,
 * and matched destination ids are moved into attractions. Each child click toggles one cell of a
 * checked-state matrix and edits the attractions string at once, logging additions in newCheckDate
 * and removals in oldCheckDate. Cancel and back replay those logs in reverse to restore the
 * earlier string. Done keeps the edits. Both buttons set a result code for FilterTourActivity and
 * finish.
 */
package com.quarevel.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.galvalix.common.exception.NeedReStartException;
import com.quarevel.entry.Attraction;
import com.quarevel.entry.FilterTourInstance;
import com.quarevel.entry.FilterTourParam;
import com.quarevel.entry.Region;
import com.quarevel.widget.adapter.RegionExpandableListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterRegionActivity extends BaseActivity{
	private ExpandableListView DesExlistView;
	private RegionExpandableListAdapter regionsAdapter = null;
	/**
	 * Read once, when the activity object is built; setupView turns a null list into
	 * NeedReStartException.
	 */
	private List<Region> regionList = FilterTourInstance.getInstance()
			.getRegions();
	/**
	 * Maps each list label, "name(productNumber)", to the attraction id, so a click can be
	 * resolved from the text shown in the row.
	 */
	private Map<String,String> destinationMap = new HashMap<String, String>();
	private Button cancelButton = null, doneButton = null;
	/**
	 * Indexed [group][child]; it is shared with the adapter, which reads it after each
	 * notifyDataSetChanged.
	 */
	private boolean[][] mCheckedStates = null;
	/**
	 * Semicolon-separated ids checked during this visit; cancel and back remove them again.
	 */
	private String newCheckDate = null;
	/**
	 * Semicolon-separated ids unchecked during this visit; cancel and back append them again.
	 */
	private String oldCheckDate = null;
	/**
	 * Becomes true after the first destination id is matched, so later matches append to
	 * attractions instead of replacing it.
	 */
	private boolean attractionsFromDestinations = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filter_destinations);
		setupView();
	}
    private void setupView(){
    	String title = getResourcesStringByResId(this, "region");
		createTitleBar(title);
		titleBar.setLeftViewVisibility(false);
    	DesExlistView = (ExpandableListView) findViewById(R.id.des_expandableList);
    	cancelButton = (Button)findViewById(R.id.filter_destination_cancel);
    	doneButton = (Button)findViewById(R.id.filter_destination_done); 
    	cancelButton.setText(getResourcesIdByResId(this, "cancel"));
    	doneButton.setText(getResourcesIdByResId(this, "confirm"));
    	destinationMap = getdestinationMap();
    	 
    	// The matrix has one row per region and as many columns as the largest region has
    	// attractions, so every child index fits.
    	int tmpGroupSize = 0;
		  int tmpChildSize = 0;
		  try {
			  tmpGroupSize = regionList.size();
		   } catch (NullPointerException e) {
			 throw new NeedReStartException();
		  }
		  tmpChildSize = getAttractionMaxLength();
		  mCheckedStates = new boolean[tmpGroupSize][tmpChildSize];
			for (int i = 0; i < tmpGroupSize; i++) {
				for (int j = 0; j < tmpChildSize; j++) {
					mCheckedStates[i][j] = false;
				}
			}
		  
			FilterTourParam param = FilterTourParam.getInstance();
			String selectedIds = null;
		// Rebuilds the attractions string from the matches in list order, because isDateExist may
		// have rewritten it piece by piece while it moved ids out of destinations.
		for (int j = 0; j < regionList.size(); j++) {
			Region region = regionList.get(j);
			String regionId = region.getId();
			List<Attraction> attractions = region.getDestinations();
			for (int k = 0; k < attractions.size(); k++) {
				Attraction attraction = attractions.get(k);
				String attractionId = attraction.getId();
				if(isDateExist(regionId, attractionId)){
					mCheckedStates[j][k] = true;
					if(tools.isEmpty(selectedIds)){
						selectedIds = attractionId;
					}else{
						selectedIds = selectedIds + ";" + attractionId;
					}
				}
			}
		}
		param.setAttractions(selectedIds);
		
		regionsAdapter = new RegionExpandableListAdapter(this, regionList,
				destinationMap, mCheckedStates);
		DesExlistView.setAdapter(regionsAdapter);
		DesExlistView.expandGroup(0);// 默认展开第一个list Item
		
		DesExlistView.setOnChildClickListener(expandlistViewListener);
        DesExlistView.setGroupIndicator(null);
		
		cancelButton.setOnClickListener(cancelListener);
		doneButton.setOnClickListener(doneListener);
	}
    /**
     * Collects each region's attraction count, sorts the counts ascending and returns the last
     * one. For counts 3, 7 and 5 it returns 7.
     */
    private Integer getAttractionMaxLength(){
    	Integer max = 0;
    	
    	List<Integer> countList = new ArrayList<Integer>();
    	for (int j = 0; j < regionList.size(); j++) {
			Region region = regionList.get(j);
			List<Attraction> attractions = region.getDestinations();
			countList.add(attractions.size());
    	}
    	Collections.sort(countList);
    	return countList.get(countList.size()-1);
    	
    }
    /**
	 * @category 取消按鈕的監聽器
	 */
    private View.OnClickListener cancelListener = new View.OnClickListener(){
			public void onClick(View view) {
				FilterTourParam param = FilterTourParam.getInstance();
				param.setFlag("cancel");
				if(!tools.isEmpty(newCheckDate)){
					String[] newCheckDateArray = newCheckDate.split(";");
					for(int i=0;i<newCheckDateArray.length;i++){
						deleteAttractionId(newCheckDateArray[i]);
					}
				}
				
				if(!tools.isEmpty(oldCheckDate)){
					String[] oldCheckDateArray = oldCheckDate.split(";");
					for(int j = 0;j< oldCheckDateArray.length;j++){
						// Reads the current attractions on each pass, so every restored id builds
						// on the previous append.
						recoveryDeleteDate(oldCheckDateArray[j],param.getAttractions());
					}
				}
				Intent intent = new Intent();
				intent.setClass(FilterRegionActivity.this, FilterTourActivity.class);
				setResult(2577, intent);
				finish();
			}
	};
	
	/**
	 * @category 确认按钮的监听
	 */
	private View.OnClickListener doneListener = new View.OnClickListener(){
		public void onClick(View v) {
			FilterTourParam param = FilterTourParam.getInstance();
			// Only when nothing was toggled in this visit is the state marked "noSelect".
			if(tools.isEmpty(newCheckDate) && tools.isEmpty(oldCheckDate)){
				param.setState("noSelect");
			}
			Intent intent = new Intent();
			intent.setClass(FilterRegionActivity.this, FilterTourActivity.class);
			setResult(2576, intent);
			finish();
		}
	};
   /**
    * @category 二級列表的監聽
    */
	private ExpandableListView.OnChildClickListener expandlistViewListener = new ExpandableListView.OnChildClickListener(){
		public boolean onChildClick(ExpandableListView parent, View view,
				final int groupPosition, final int childPosition, long id) {
			final TextView des_name = (TextView)view.findViewById(R.id.filter_destination_item_text);
			CheckBox c_box = (CheckBox) view.findViewById(R.id.filter_destination_item_cb);

	   		// The id is found from the displayed label, not from the positions. If two attractions
	   		// share a label, the one put in the map last wins.
	   		String attractionId = destinationMap.get(des_name.getText().toString());		
			
	   		// The toggle follows the matrix, not the CheckBox. The adapter redraws the box from
	   		// the matrix.
	   		if(mCheckedStates[groupPosition][childPosition]){
	   			updateTourGobalVariable(attractionId,"2");
	   			mCheckedStates[groupPosition][childPosition] = false;
	   		}else{
	   			updateTourGobalVariable(attractionId,"1");
	   			mCheckedStates[groupPosition][childPosition] = true;
	   		}
	 
	   		regionsAdapter.notifyDataSetChanged();
	   		// Returning true marks the click as handled.
	   		return true;
		}
	};
	/**
	 * Skips regions without destinations. For name "Lake" and productNumber 12 the key is
	 * "Lake(12)".
	 */
	public Map<String,String> getdestinationMap(){
		
		Map<String,String> map = new HashMap<String,String>();
		if(tools.isEmpty(regionList)){return map;}
		for(int i=0;i<regionList.size();i++){
			Region region = regionList.get(i);
			List<Attraction> destinationList = region.getDestinations();
			if(tools.isEmpty(destinationList)){continue;}
			for(int j=0;j<destinationList.size();j++){
				Attraction attraction = destinationList.get(j);
				map.put(attraction.getName()+"("+attraction.getProductNumber()+")", 
						attraction.getId());
			}
		}
		return map;		
	}
	/**
	 * Attractions take precedence. Destinations are searched only while attractions is empty or
	 * holds only ids taken from destinations, and null values count as empty.
	 */
	public boolean  isDateExist(String regionId,String attractionId){
		boolean flag = false;
		FilterTourParam param = FilterTourParam.getInstance();
		// A null value is treated as "", so the split below yields one empty entry that cannot
		// equal a non-empty id.
		String destinations = param.getDestinations() == null ? "":param.getDestinations();
		String attractions = param.getAttractions() == null ? "":param.getAttractions();
		
		String[] destinations_str = destinations.split(";");

			if(tools.isEmpty(attractions) || attractionsFromDestinations){
				if(!tools.isEmpty(destinations)){
					for(int j = 0;j< destinations_str.length;j++){
						String tmp = destinations_str[j];
						if(tmp.equals(attractionId)){
							flag = true;
							// This call replaces attractions with just the matched id, and it
							// takes that id out of destinations.
							deleteAttractionIdFromDestinationIds(tmp);
							// The locally held attractions still has the earlier matches. Example:
							// with destinations "a;b", checking "a" leaves attractions "a"; then
							// checking "b" sets it to "b", and this line restores "a;b".
							if(attractionsFromDestinations && !tools.isEmpty(attractions)){
								param.setAttractions(attractions + ";" + tmp);
							}
							attractionsFromDestinations = true;
							break;
						}
					}
				}
			}
			
			// The attractions string is scanned even after a destination match, using the value
			// read at the start of the call.
			String[] attractions_str = attractions.split(";");
			for(int j = 0;j< attractions_str.length;j++){
				String tmp = attractions_str[j];
				if(tmp.equals(attractionId)){
						flag = true;
					break;
				}
			}
		return flag;
	}
	/**
	 * Splits destinations on ";" into kept ids, rejoined with ";", and matching ids. With
	 * destinations "a;b;c" and id "b", attractions becomes "b" and destinations "a;c". If
	 * destinations is empty, both are set to null.
	 */
	public void deleteAttractionIdFromDestinationIds(String attractionId){
		FilterTourParam param = FilterTourParam.getInstance();
		String destinationIds = param.getDestinations();
		String tmp = null;
		String tmpIds = null;
		if(!tools.isEmpty(destinationIds)){
			String[] destinationIds_str = destinationIds.split(";");
			for(int i = 0;i < destinationIds_str.length;i++){
				if(!attractionId.equals(destinationIds_str[i])){
					if(tools.isEmpty(tmp)){
						tmp = destinationIds_str[i];
					}else{
						tmp +=  ";"  +destinationIds_str[i];
					}
				}else{
					if(tools.isEmpty(tmpIds)){
						tmpIds = attractionId;
					}else{
						tmpIds += attractionId;
					}
				}
			}
		}
		param.setAttractions(tmpIds);
		param.setDestinations(tmp);
	}
	/**
	 * Flag "1" appends the id and records it in newCheckDate. Flag "2" removes every occurrence
	 * and records each removed occurrence in oldCheckDate, unless it takes back an entry of
	 * newCheckDate, which is then dropped from newCheckDate.
	 */
	public void updateTourGobalVariable(String attractionId,String flag){
		FilterTourParam param = FilterTourParam.getInstance();
		String attractions = param.getAttractions();
		// Appends the id even when it is already present; the "2" branch later removes every copy.
		if(flag.equals("1")){//add
			if(tools.isEmpty(attractions)){
				attractions = attractionId;
			}else{
				attractions += ";" + attractionId;
			}
			
			if(tools.isEmpty(newCheckDate)){
				newCheckDate = attractionId;
			}else{
				newCheckDate += ";" + attractionId;
			}
			param.setAttractions(attractions);
		}
		
		if(flag.equals("2")){//delete
			String tmp = null;
			// The current attractions string is rebuilt without each entry equal to the id, and
			// the other entries keep their order.
			String[] all = attractions.split(";");
			for(int j = 0;j< all.length;j++){
				if(all[j].equals(attractionId)){
					if(tools.containsId(newCheckDate, attractionId)){
						newCheckDate = tools.removeFirstId(newCheckDate, attractionId);
					}else if(tools.isEmpty(oldCheckDate)){
						oldCheckDate = attractionId;
					}else{
						oldCheckDate += ";" + attractionId;
					}
				}else{
					if(tools.isEmpty(tmp)){
						tmp = all[j];
					}else{
						tmp += ";" + all[j];
					}
				}
			}
			// When the last id is removed, tmp is still null, so attractions becomes null.
			param.setAttractions(tmp);
		}
		
	}
	/**
	 * Drops every entry equal to id and rejoins the rest with ";". If nothing is left, attractions
	 * becomes null. An empty attractions string is left untouched.
	 */
	public void deleteAttractionId(String id){
		FilterTourParam param = FilterTourParam.getInstance();
		String attractions = param.getAttractions();
		String tmpId = null;
		if(!tools.isEmpty(attractions)){
			String[] attractionIds = attractions.split(";");
			for(int i = 0;i < attractionIds.length;i++){
				if(!attractionIds[i].equals(id)){
					if(tools.isEmpty(tmpId)) {
						tmpId = attractionIds[i];
					} else {
						tmpId +=   ";" + attractionIds[i];
					}
				}
			}
			param.setAttractions(tmpId);
		}
	}
	/**
	 * The caller passes the param's current attractions, so the id is appended to the latest
	 * value. For "z" and id "y" the result is "z;y".
	 */
	public void recoveryDeleteDate(String id,String attractions){
		FilterTourParam param = FilterTourParam.getInstance();
		
		if(!tools.isEmpty(attractions)){
			attractions = attractions + ";" + id;
		}else{
			attractions = id;
		}
		param.setAttractions(attractions);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key is consumed and does nothing.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// Back reverts the edits in the same order as cancel. It sets no result code and no
			// "cancel" flag.
			finish();
			FilterTourParam param = FilterTourParam.getInstance();
		
			if(!tools.isEmpty(newCheckDate)){
				String[] newCheckDateArray = newCheckDate.split(";");
				for(int i=0;i<newCheckDateArray.length;i++){
					deleteAttractionId(newCheckDateArray[i]);
				}
			}		
			if(!tools.isEmpty(oldCheckDate)){
				String[] oldCheckDateArray = oldCheckDate.split(";");
				for(int j = 0;j< oldCheckDateArray.length;j++){
					recoveryDeleteDate(oldCheckDateArray[j],param.getAttractions());
				}
			}
			// The super call still runs after finish, but true is returned whatever it reports.
			super.onKeyDown(keyCode, event);
			return true;
		}
		// Other keys, and repeated back presses, get the default handling.
		return super.onKeyDown(keyCode, event);
	}
	
}
