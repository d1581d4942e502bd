/*
 * Lets the user tick attractions grouped under destinations, using the shared FilterTourInstance
 * destination list for the rows and the shared FilterTourParam attraction string, a ';'-joined id
 * list, for the selection. setupView checks each attraction against that string, can move a
 * matching id out of the destination string into the attraction string, and then rewrites the
 * attraction string to hold only ids found in the list. Child clicks update the string at once
 * through updateTourGobalVariable, recording ids ticked this visit in newCheckDate and earlier ids
 * unticked in oldCheckDate. Cancel and back undo the visit from those two lists, and done keeps
 * the edits.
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
import com.quarevel.entry.Destination;
import com.quarevel.entry.FilterTourInstance;
import com.quarevel.entry.FilterTourParam;
import com.quarevel.widget.adapter.DesExpandableListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterDestinationsActivity extends BaseActivity {
    private ExpandableListView DesExlistView;
    

    /**适配器**/
    private DesExpandableListAdapter desinationsAdapter = null;
    
    /** selectableTour--destinationList **/
    private List<Destination> destinationList = FilterTourInstance.getInstance().getDestinations();
    
    /**attractionMap*/
    private Map <String, String> attractionMap = new HashMap<String, String>();
   
    /** 取消按钮 */
    private Button cancelButton = null;
    /** 确定按钮 */
    private Button doneButton = null;
    /** 每个item的状态 */
    private boolean[][] mCheckedStates = null;
    /** 新选择的Attractions */
    private String newCheckDate = null;
    /** 原有的Attractions */
    private String oldCheckDate = null;
    
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.filter_destinations);
        setupView();
    }

   private void setupView() {
    	createTitleBar(getResourcesStringByResId(FilterDestinationsActivity.this, "destinations"));
        titleBar.setLeftViewVisibility(false);
    	DesExlistView = (ExpandableListView) findViewById(R.id.des_expandableList);
    	cancelButton = (Button) findViewById(R.id.filter_destination_cancel);
        doneButton = (Button) findViewById(R.id.filter_destination_done);
        cancelButton.setText(this.getResourcesIdByResId(this, "cancel"));
        doneButton.setText(this.getResourcesIdByResId(this, "confirm"));
        
        // Keys are attraction labels built as name(productNumber) and values are attraction ids;
        // child clicks resolve ids only through this map.
        attractionMap = getAttractionMap();
        
        Integer destinationsLength=0;
        Integer attractionsLength=0;
        // A null destination list makes size() throw, and that is turned into NeedReStartException
        // so the screen is never built without data.
        try {
              destinationsLength = destinationList.size();
            } catch (NullPointerException e) {
              throw new NeedReStartException();
            }
        // The grid width is the largest attraction count of any destination.
        attractionsLength = getAttractionMaxLength();

        //修改存储状态的信息
        mCheckedStates = new boolean[destinationsLength][attractionsLength];
          // The grid has one row per destination and one column per slot up to the widest group,
          // so shorter groups leave trailing cells unused; groups of 3 and 5 attractions give a 2
          // x 5 grid.
          for (int i = 0; i < destinationsLength; i++) {
            for (int j = 0; j < attractionsLength; j++) {
                mCheckedStates[i][j] = false;
            }
          }

        FilterTourParam filterTourParam = FilterTourParam.getInstance();  
        
        // Collects, in list order, the ids of the attractions found to be selected.
        String attractionIds = null;
        for(int i=0;i<destinationList.size();i++){
        	Destination destination = destinationList.get(i);
        	String destinationid=destination.getId();
        	List<Attraction> attractions = destination.getAttractions();
        	for(int j=0;j<attractions.size();j++){
        		String attractionid = attractions.get(j).getId();
        		// isDateExist can move ids from the destination string into the attraction string
        		// as a side effect, so it has to run before that string is overwritten below.
        		if(isDateExist(destinationid, attractionid)){
        			mCheckedStates[i][j] = true;
        			if(tools.isEmpty(attractionIds)){
        				attractionIds=attractionid;
        			}else{
        				attractionIds=attractionIds+";"+attractionid;
        			}
        				
        		}
        	}
        }

       // Replaces the shared attraction string with only the ids matched above; ids absent from
       // destinationList are dropped, and when nothing matched the string becomes null.
       filterTourParam.setAttractions(attractionIds);
       
       // The adapter gets the same state grid that the child click handler flips in place.
       desinationsAdapter = new DesExpandableListAdapter(this, destinationList, attractionMap,mCheckedStates);
       
       DesExlistView.setAdapter(desinationsAdapter);
       //展开第一项
       DesExlistView.expandGroup(0);
       DesExlistView.setOnChildClickListener(expandlistViewListener);
       // Passing null removes the default group indicator drawable.
       DesExlistView.setGroupIndicator(null);
       
       
        cancelButton.setOnClickListener(cancelListener);
        doneButton.setOnClickListener(doneListener);
      }
   
   	/**
   	 * Sorts the per-destination counts in ascending order and takes the last one, which is the
   	 * maximum; counts 3, 5, 2 sort to 2, 3, 5 and give 5.
   	 */
   	private Integer getAttractionMaxLength() {
		// 选择列表中attraction最多的destination的item数
		Integer result = 0;

		List<Integer> counter = new ArrayList<Integer>();
		for (int i = 0; i < destinationList.size(); i++) {
			int attractionCount = destinationList.get(i).getAttractions().size();
			counter.add(attractionCount);
		}
		Collections.sort(counter);
		result = counter.get(counter.size() - 1);
		return result;
	}
   	
   	
    /** 
     * 将元素放入一个Map中
     * @return map  name(productNumber)-Id(attraction)
     */
    public Map<String,String> getAttractionMap(){
    	
    	// Attractions that share a label keep only the last id put, and destinations with an empty
    	// attraction list add nothing.
    	Map<String,String> attractionMap =new HashMap<String, String>();

    	if(!tools.isEmpty(destinationList)){
    		for(int i=0;i<destinationList.size();i++){
       		 	Destination destination = destinationList.get(i);
       		 	List<Attraction> attractions = destination.getAttractions();
       		 	if(!tools.isEmpty(attractions)){
       		 		for(int j=0;j<attractions.size();j++){
       		 		 Attraction attraction = attractions.get(j);
       		 		 String attractionName = attraction.getName();
	       		 	 String pn = attraction.getProductNumber();
			   		 String attractionNamePn = attractionName + "(" + pn + ")";
	       		 	 String attractionId = attraction.getId();
	       		 	 attractionMap.put(attractionNamePn, attractionId);
	       		 	}
       		 	} 
       	 	}
    	}
    	return attractionMap;
    }
    
    
    /**
     * 判读 attraction 是否已被选中（在destinations 或 attractions 中）
     * @param destinationId
     * @param attractionId  对应destinationList 中attraction 的ID
     * @return boolean
     */
    public boolean isDateExist(String destinationId,String attractionId) {
    	// Null shared strings are read as empty so that the splits below never see null.
    	FilterTourParam filterTourParam = FilterTourParam.getInstance();
        String destinationId_=(filterTourParam.getDestinations()==null)?"":filterTourParam.getDestinations();
        String attractionIds=(filterTourParam.getAttractions()==null)?"":filterTourParam.getAttractions();
        
        String[] attrationArray=destinationId_.split(";");
        String[] attractionIdedArray;
        boolean flag=false;
        
        // The destination string is searched only while the attraction string is empty. A match
        // there counts as selected and is moved into the attraction string, after which this
        // branch is skipped for as long as that string stays non-empty.
        if(tools.isEmpty(attractionIds) && !tools.isEmpty(destinationId_)){
        	for(int i=0;i<attrationArray.length;i++){
        		 String attrationId = attrationArray[i];
        		 if(attrationId.equals(attractionId)){
        			 flag=true;
        			 deleteAttractionIdFromDestinationIds(attrationId);
        			 break;
        		 }
        	};
        }
        // The attraction string is read again rather than reused, so an id moved in by the branch
        // above is found here as well.
        attractionIdedArray = ((filterTourParam.getAttractions()!=null)?filterTourParam.getAttractions():"").split(";"); 
        for(int i=0;i<attractionIdedArray.length;i++){
        	if(attractionIdedArray[i].equals(attractionId)){
        		flag = true;
        		break;
        	}
        }	
        return flag;
    }
    
    /**
     * Splits the destination string into entries equal to the id and all the others. The matches
     * become the whole attraction string, replacing whatever it held, and the others, joined with
     * ';', become the destination string, or null if none remain. For destinations "3;8" and id 8,
     * the result is attractions "8" and destinations "3".
     */
    public void deleteAttractionIdFromDestinationIds(String attractionId) {
    	FilterTourParam filterTourParam = FilterTourParam.getInstance();
        String currentDestinationsIds = filterTourParam.getDestinations();
        String tempDestinationsId = null;
        String tempattractionsId =null;
    	if (!tools.isEmpty(currentDestinationsIds)) {
            String[] currentDepartuARray = currentDestinationsIds.split(";");
            for (int i = 0; i < currentDepartuARray.length; i++) {
            	if(attractionId.equals(currentDepartuARray[i])){
            		if(tools.isEmpty(tempattractionsId)){
            			tempattractionsId=attractionId;
            		}else{
            			tempattractionsId=tempattractionsId+attractionId;
            		}
            	}else{
            		if(tools.isEmpty(tempDestinationsId)){
            			tempDestinationsId=currentDepartuARray[i];
            		}else{
            			tempDestinationsId=tempDestinationsId+";"+currentDepartuARray[i];
            		}
            	}	
            }
        }
        filterTourParam.setAttractions(tempattractionsId);
        filterTourParam.setDestinations(tempDestinationsId);
    }
    
    /**
     * 选中attraction或取消选择时更新Tour全局变量
     * 
     * @param attractionId
     * @param type
     *            1 新添加的attraction， 2 取消选择的attraction
     */
    public void updateTourGobalVariable(String attractionId, String type) {
        // Type "1" appends the id to both the shared string and newCheckDate without checking for
        // duplicates. Type "2" removes each matching entry from the shared string, and for each
        // match either takes the id out of newCheckDate, when it was ticked this visit, or appends
        // it to oldCheckDate.
        FilterTourParam filterTourParam = FilterTourParam.getInstance();
        String attractionIds = filterTourParam.getAttractions();
        
        if (type.equals("1")) {
            if (tools.isEmpty(attractionIds)) {
                attractionIds = attractionId;
            } else {
                attractionIds=attractionIds + ";" + attractionId;
            }

            if (tools.isEmpty(newCheckDate)) {
                newCheckDate = attractionId;
            } else {
                newCheckDate = newCheckDate + ";" + attractionId;
            }
            filterTourParam.setAttractions(attractionIds);
        }

        if (type.equals("2")) {
            String[] departureIdDateArray = attractionIds.split(";");
            // newlyChecked is computed once before the loop, so every matching entry is handled
            // the same way.
            boolean newlyChecked = tools.containsId(newCheckDate, attractionId);
            String tempIds = null;
            for (int i = 0; i < departureIdDateArray.length; i++) {
                if (departureIdDateArray[i].equals(attractionId)) {
                    if (newlyChecked) {
                        newCheckDate = removeCheckId(newCheckDate, attractionId);
                    } else if (tools.isEmpty(oldCheckDate)) {
                        oldCheckDate = attractionId;
                    } else {
                        oldCheckDate = oldCheckDate + ";" + attractionId;
                    }
                } else {
                    if (tools.isEmpty(tempIds)) {
                        tempIds = departureIdDateArray[i];
                    } else {
                        tempIds = tempIds + ";" + departureIdDateArray[i];
                    }
                }
            }
            // When no entry is left, tempIds is still null and the shared string is set to null.
            attractionIds = tempIds;
            filterTourParam.setAttractions(attractionIds);
        }

    }
    
    /**
     * Returns ids with every entry equal to id removed, keeping the order; "5;9;5" minus 5 gives
     * "9", and "5" minus 5 gives null. ids must not be null, because split is called on it
     * directly.
     */
    private String removeCheckId(String ids, String id) {
        String result = null;
        for (String s : ids.split(";")) {
            if (!s.equals(id)) {
                result = tools.isEmpty(result) ? s : result + ";" + s;
            }
        }
        return result;
    }

    /**
     * Drops every entry equal to the id from the shared string; if none remain, the string is set
     * to null, and an empty or null string is left untouched.
     */
    public void deleteAttractionId(String attractionId) {
        FilterTourParam filterTourParam = FilterTourParam.getInstance();
        String currentAttractionIds = filterTourParam.getAttractions();
        if (!tools.isEmpty(currentAttractionIds)) {
            String[] currentAttractionArray = currentAttractionIds.split(";");
            String tempIds = null;
            for (int i = 0; i < currentAttractionArray.length; i++) {
                if (!currentAttractionArray[i].equals(attractionId)) {
                    if (tools.isEmpty(tempIds)) {
                        tempIds = currentAttractionArray[i];
                    } else {
                        tempIds = tempIds + ";" + currentAttractionArray[i];
                    }
                }
            }
            filterTourParam.setAttractions(tempIds);
        }
    }
    
    /**
     * Appends to the value passed in rather than to a fresh read, so callers must pass the current
     * shared string; with an empty value, the id alone is stored.
     */
    public void recoveryDeleteDate(String attractionId, String currentAttractionIds) {
        FilterTourParam filterTourParam = FilterTourParam.getInstance();
        String tempCurrentIds = tools.isEmpty(currentAttractionIds) ? attractionId : currentAttractionIds + ";"
                + attractionId;
        filterTourParam.setAttractions(tempCurrentIds);
    }
    
    
    /** 确定事件 */
    private android.view.View.OnClickListener doneListener = new android.view.View.OnClickListener() {
        // Finishes with result 2576 and leaves the attraction string as the clicks edited it.
        public void onClick(View v) {
        	FilterTourParam filterTourParam = FilterTourParam.getInstance();
        	// "noSelect" is set only when this visit left no attraction newly checked or unchecked.
        	if(tools.isEmpty(newCheckDate)&&tools.isEmpty(oldCheckDate)){
        		 filterTourParam.setState("noSelect");
        	}
            Intent filterDesinations = new Intent();
            filterDesinations.setClass(FilterDestinationsActivity.this, FilterTourActivity.class);
            setResult(2576, filterDesinations);
            finish();
        }
    };

    /** 取消事件 */
    private android.view.View.OnClickListener cancelListener = new android.view.View.OnClickListener() {
        // Sets the "cancel" flag, deletes every attraction ticked this visit, appends again each
        // earlier attraction unticked this visit, and finishes with result 2577.
        public void onClick(View v) {
        	FilterTourParam filterTourParam = FilterTourParam.getInstance();
        	filterTourParam.setFlag("cancel");
        	//如果取消时有新选择到的attraction要把它过滤掉
            if (!tools.isEmpty(newCheckDate)) {
                String[] newAttractionArray = newCheckDate.split(";");
                for (int i = 0; i < newAttractionArray.length; i++) {
                	deleteAttractionId(newAttractionArray[i]);
                }
            }
            if (!tools.isEmpty(oldCheckDate)) {
                String[] oldAttractionArray = oldCheckDate.split(";");
                for (int i = 0; i < oldAttractionArray.length; i++) {
                    // The string is read again on each pass so each restored id is appended to the
                    // result of the previous append.
                    String oldCheckedDate = filterTourParam.getAttractions();
                    recoveryDeleteDate(oldAttractionArray[i], oldCheckedDate);
                }
            }
        	
            Intent filterDepartures = new Intent();
            filterDepartures.setClass(FilterDestinationsActivity.this, FilterTourActivity.class);
            setResult(2577, filterDepartures);
            finish();
        }
    };
    
    //列表中每个item的点击事件
    private ExpandableListView.OnChildClickListener expandlistViewListener =  new ExpandableListView.OnChildClickListener() {
		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			 // The attraction id comes from the child's label through attractionMap, and its state
			 // comes from the grid cell at the group and child positions. The shared string is
			 // updated before the cell flips and the adapter redraws.
			 TextView text = (TextView) v.findViewById(R.id.filter_destination_item_text);
	         CheckBox cb = (CheckBox) v.findViewById(R.id.filter_destination_item_cb);
	         //a Map<attractionNameAndPn, attractionId>.
	         String attractionText = text.getText().toString();
	         String attractionId = attractionMap.get(attractionText);
	         //如果已打上对号，则点击后取消选择条目前的对号
	         if (mCheckedStates[groupPosition][childPosition]) {
	             updateTourGobalVariable(attractionId, "2");
	             mCheckedStates[groupPosition][childPosition] = false;
	         } else {
	             updateTourGobalVariable(attractionId, "1");
	             mCheckedStates[groupPosition][childPosition] = true;
	         }
	         desinationsAdapter.notifyDataSetChanged();
			 // Returning true reports the click as handled.
			 return true;
		}
	};


    /**
     * On the first back event the activity finishes and the cancel button's undo runs, without the
     * "cancel" flag or a result. Later repeats of back are consumed by the final return with no
     * undo.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key and back are swallowed; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            FilterTourParam filterTourParam  = FilterTourParam.getInstance();
            if (!tools.isEmpty(newCheckDate)) {
                String[] newAttractionArray = newCheckDate.split(";");
                for (int i = 0; i < newAttractionArray.length; i++) {
                	deleteAttractionId(newAttractionArray[i]);
                }
            }
            //恢复原有attrations
            if(!tools.isEmpty(oldCheckDate)){ 
            	String[] oldAttrationArray =oldCheckDate.split(";");
            	for(int i=0;i<oldAttrationArray.length;i++){
            		String oldDestination = filterTourParam.getAttractions();
            		recoveryDeleteDate(oldAttrationArray[i],  oldDestination);
            	}
            }
            super.onKeyDown(keyCode, event);
        }
       
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

}
