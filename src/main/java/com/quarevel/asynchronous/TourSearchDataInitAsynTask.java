/*
 * Fetches search data for tours or hotels in the background, then on the UI thread parses the JSON
 * reply, rewrites local database tables and fills in-memory singletons. doInBackground chooses the
 * table names by language and calls the web service, and onPostExecute routes the reply to the
 * tour parser or the hotel parser according to isTour. The tour path clears five tables, refills
 * them from the reply's objects and arrays, stores the maps and keywords in TourSearchData, and
 * derives the popular lists by looking hot keys up in those maps. The table name fields are set in
 * doInBackground and only read afterwards by the parsers, so that order of calls is required.
 */
package com.quarevel.asynchronous;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.SharedPreferences;

import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.asyncTask.BaseAsyncTask;
import com.galvalix.common.entry.BaseCity;
import com.galvalix.common.entry.HotelSearchData;
import com.galvalix.common.utils.LanguageUtils;
import com.quarevel.entry.TourSearchData;
import com.quarevel.tools.QuareVelConfig;
import com.quarevel.tools.QuareVelTools;
import com.quarevel.util.DBHelper;
import com.quarevel.util.SearchDataHelper;
import com.quarevel.webservice.SearchDataSourceWebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TourSearchDataInitAsynTask extends BaseAsyncTask {

	/**
	 * Shared singleton that the tour parser fills after the database writes finish.
	 */
	protected TourSearchData tourSearchData = TourSearchData.getInstance();
	/**
	 * Picks the parser in onPostExecute: true means processDate, false means processHotelDate.
	 */
	private boolean isTour; // false:Hotel
	/**
	 * Null until doInBackground runs; the parsers read them afterwards to know which tables to
	 * clear and fill.
	 */
	private String tableDeparture,tableDestion,tableKeywords,tableHotDeparture,tableHotDestion,tableHotelDesCity;

	public TourSearchDataInitAsynTask(CompanyBaseActivity ba, boolean isTour) {
		baseActivity = ba;
		this.isTour = isTour;
	}
	
	/**
	 * Override this method to perform a computation on a background thread. The
	 * specified parameters are the parameters passed to {@link #execute}
	 * by the caller of this task.
	 * <p/>
	 * This method can call {@link #publishProgress} to publish updates
	 * on the UI thread.
	 *
	 * @param params The parameters of the task.
	 * @return A result, defined by the subclass of this task.
	 * @see #onPreExecute()
	 * @see #onPostExecute
	 * @see #publishProgress
	 *
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected String doInBackground(Integer... params) {
		SearchDataSourceWebService searchDataSourceWebService = new SearchDataSourceWebService();
		// Chinese locale selects the tables with the _cn suffix, for example destinations_cn
		// instead of destinations.
		boolean isEnglish = !LanguageUtils.isChinese();
		if (isEnglish) {
			tableDeparture = "departures";
			tableDestion = "destinations";
			tableKeywords = "keywords";
			tableHotDeparture = "hotDepartures";
			tableHotDestion = "hotDestinations";
			tableHotelDesCity = "hotelDestinations";
		}else {
			tableDeparture = "departures_cn";
			tableDestion = "destinations_cn";
			tableKeywords = "keywords_cn";
			tableHotDeparture = "hotDepartures_cn";
			tableHotDestion = "hotDestinations_cn";
			tableHotelDesCity = "hotelDestinations_cn";
		}
		// The raw reply string is passed unchanged to onPostExecute.
		return searchDataSourceWebService.getSearchDataSource(isTour, baseActivity);
	}
	
	/**
     * <p>Runs on the UI thread after {@link #doInBackground}. The
     * specified result is the value returned by {@link #doInBackground}.</p>
     * 
     * <p>This method won't be invoked if the task was cancelled.</p>
     *
     * @param result The result of the operation computed by {@link #doInBackground}.
     * 
     * @see #onPreExecute
     * @see #doInBackground
     * @see #onCancelled(Object) 
     */
	@Override
	protected void onPostExecute(String result) {
		// Only the progress callback depends on the activity being alive. The result is processed
		// either way, and on a parse error updateFailed shows a dialog only while this activity is alive.
		if (!baseActivity.isFinishing()) {
			baseActivity.asynTaskComplete();
		}
		if (isTour) {
			processDate(result);
		}else {
			processHotelDate(result);
		}
	}
	
	/**
	 * Parses a tour reply that holds two key-to-name objects (destinations, departures) and three
	 * arrays (keywords, hot_departures, hot_destinations).
	 */
	private void processDate(String result){
		if (!super.isTaskFailure(result)) {
			// Any reply with the text Error anywhere in it is dropped without a dialog, and the
			// tables and singleton keep their old contents.
			if (result.contains("Error")) {
				return;
			}
			try {
				// All five keys are read before any table is touched, so a missing key throws
				// JSONException here and the old data stays in place.
				JSONObject json = new JSONObject(result);
				JSONObject destination = json.getJSONObject("destinations");
				JSONObject departure = json.getJSONObject("departures");
				JSONArray keywordArray = json.getJSONArray("keywords");
				JSONArray hot_departuresArray = json.getJSONArray("hot_departures");
				JSONArray hot_destinationsArray = json.getJSONArray("hot_destinations");
				
				Map<String, String> destinationsMap = new HashMap<String, String>();
				Map<String, String> departsMap = new HashMap<String, String>();
				String[] keywords;
				String[] hotDepart;
				String[] hotDesion;
				// The tables are emptied before they are refilled, so each refresh replaces rows
				// instead of adding to them; the hotel destination table is not touched on this
				// path.
				try (DBHelper dbHelper = new DBHelper(baseActivity)) {
					SearchDataHelper dataHelper = new SearchDataHelper(dbHelper, !LanguageUtils.isChinese());
					dataHelper.deleteTable(tableDeparture);
					dataHelper.deleteTable(tableDestion);
					dataHelper.deleteTable(tableKeywords);
					dataHelper.deleteTable(tableHotDeparture);
					dataHelper.deleteTable(tableHotDestion);
					
					addLocations(destinationsMap, destination, dataHelper,tableDestion);
					addLocations(departsMap, departure,dataHelper,tableDeparture);
					keywords = JsonArrayToArray(keywordArray, dataHelper,tableKeywords);
					hotDepart =JsonArrayToArray(hot_departuresArray, dataHelper, tableHotDeparture);
					hotDesion = JsonArrayToArray(hot_destinationsArray, dataHelper, tableHotDestion);
				}
				// The singleton changes only after every database write in the block above has
				// completed.
				tourSearchData.setKeywords(keywords);
				tourSearchData.setDestinationsMap(destinationsMap);
				tourSearchData.setDepartsMap(departsMap);
				
				// Hot keys that have no entry in the map are skipped, and order follows the hot
				// array: hot_departures ["12","99"] with departures {"12":"Boston"} gives
				// ["Boston"].
				List<String> popularDeparts = new ArrayList<String>();
				for (String hotKey : hotDepart) {
					if (departsMap.containsKey(hotKey)) {
						popularDeparts.add(departsMap.get(hotKey));
					}
					
				}
				tourSearchData.setPopularDeparts(popularDeparts);
				List<String> popularDests = new ArrayList<String>();
				for (String hotKey : hotDesion) {
					if (destinationsMap.containsKey(hotKey)) {
						popularDests.add(destinationsMap.get(hotKey));
					}
					
				}
				tourSearchData.setPopularDests(popularDests);
				// The matched total is reset to an empty string after each successful refresh.
				tourSearchData.setMatchedTotal("");
			} catch (JSONException e) {
				updateFailed();
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Parses a hotel reply; unlike the tour path, a JSON error only prints a stack trace and shows
	 * no dialog.
	 */
	private void processHotelDate(String result){
		if (!super.isTaskFailure(result)) {
			if (result.contains("Error")) {
				return;
			}
			try {
				JSONObject json = new JSONObject(result);
				JSONObject destination = json.getJSONObject("destinations");
				ArrayList<BaseCity> baseCities = new ArrayList<BaseCity>();
				ArrayList<String> destionations = new ArrayList<>();
				try (DBHelper dbHelper = new DBHelper(baseActivity)) {
					SearchDataHelper dataHelper = new SearchDataHelper(dbHelper, !LanguageUtils.isChinese());
					// addDestionation clears the hotel destination table itself before inserting.
					addDestionation(baseCities,destionations,destination, dataHelper);
				}
				HotelSearchData.getInstance().setDestinationsList(baseCities,LanguageUtils.isChinese());
				HotelSearchData.getInstance().setDesCityList(destionations);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void commitSp(String key){
		SharedPreferences sPreferences = baseActivity.getSharedPreferences(QuareVelConfig.PREFS_COMMON_NAME, 0);
		SharedPreferences.Editor editor = sPreferences.edit();
		editor.putBoolean(key, false);
		editor.commit();
	}
	
	/**
	 * Shows the can_not_update message, looked up by resource name, and only while the activity is
	 * not finishing.
	 */
	public void updateFailed() {		
		if (baseActivity.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(baseActivity)
		.setMessage(QuareVelTools.getResourcesStringByResId(baseActivity, "can_not_update"))
		.show();	
	}
	
	/**
	 * Copies each key and value of the object into the map and into a row with key and name
	 * columns, then inserts all the rows in one call. If reading fails partway through, the
	 * entries gathered so far are still inserted. Order follows the JSONObject's key iteration.
	 */
	protected void addLocations (Map<String, String> mapSouse , JSONObject jsonObject,SearchDataHelper dataHelper,String tableName){
		List<ContentValues> listLocation = new ArrayList<ContentValues>();
		try {
			Iterator<?> iterator = jsonObject.keys();
			while (iterator.hasNext()) {
				String key = iterator.next().toString();
				String value = jsonObject.getString(key);
				mapSouse.put(key, value);
				ContentValues contentValues = new ContentValues();
				contentValues.put("key", key);
				contentValues.put("name", value);
				listLocation.add(contentValues);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		dataHelper.insertList(tableName, listLocation);
	}
	
	/**
	 * Builds one BaseCity per entry (id from the key, name from the value) and adds the name to a
	 * parallel list in the same order. Rows gathered before an exception are still inserted.
	 */
	private void addDestionation(List<BaseCity> destionationsList, List<String> desCityList,JSONObject jsonObject, SearchDataHelper dataHelper) {
		dataHelper.deleteTable(tableHotelDesCity);
		List<ContentValues> listLocation = new ArrayList<ContentValues>();
		try {
			Iterator<?> iterator = jsonObject.keys();
			while (iterator.hasNext()) {
				String key = iterator.next().toString();
				String value = jsonObject.getString(key);
				BaseCity city = new BaseCity();
				city.setCityId(key);
				city.setCityName(value);
				destionationsList.add(city);
				desCityList.add(value);
				ContentValues contentValues = new ContentValues();
				contentValues.put("key", key);
				contentValues.put("name", value);
				listLocation.add(contentValues);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		dataHelper.insertList(tableHotelDesCity, listLocation);
	}
	
	/**
	 * Turns each element into a string by toString, for example [3,"Paris"] gives {"3","Paris"},
	 * and stores each one as a row with only a key column. A null array gives an empty array and
	 * an empty insert.
	 */
	public String[] JsonArrayToArray(JSONArray keywordArray,SearchDataHelper dataHelper,String tableName){
		ArrayList<String> keys = new ArrayList<String>();
		List<ContentValues> listLocation = new ArrayList<ContentValues>();
		if (keywordArray!=null) {
			int len = keywordArray.length();
			for(int i=0;i<len;i++){ 
				try {
					String value = keywordArray.get(i).toString();
					keys.add(keywordArray.get(i).toString());
					ContentValues contentValues = new ContentValues();
					contentValues.put("key",value);
					listLocation.add(contentValues);
				} catch (JSONException e) {
					e.printStackTrace();
					// Stops at the first element that cannot be read; the elements read before it
					// are kept and inserted.
					break;
				} 
			} 
		}
		dataHelper.insertList(tableName, listLocation);
		return keys.toArray(new String[keys.size()]);
	}
}
