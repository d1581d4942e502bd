/*
 * Reads and writes search data through a DBHelper, choosing the English table or its "_cn" copy
 * from the isEnglish flag fixed at construction. The readers turn cursor rows into maps, arrays or
 * BaseCity lists, taking column 0 as the key and column 1 as the value, and close the cursor
 * before returning. Recent routes come back newest first, at most three, with each stored name
 * split into a list.
 */
package com.quarevel.util;

import android.content.ContentValues;
import android.database.Cursor;

import com.galvalix.common.entry.BaseCity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SearchDataHelper {
	private DBHelper dbHelper;
	private boolean isEnglish;

	/**
	 * isEnglish is unboxed into the primitive field, so passing null throws NullPointerException.
	 */
	public SearchDataHelper(DBHelper dbHelper,Boolean isEnglish){
		this.dbHelper = dbHelper;
		this.isEnglish=isEnglish;
	}

	/**
	 * 获取目的地
	 * @return Map<String, String>
	 */
	public Map<String,String> getDestion(){
		return getMap(isEnglish?DBHelper.TABLE_DESTINATIONS:DBHelper.TABLE_DESTINATIONS_CN, new String[]{"key","name"});
	}

	/**
	 * 获取一日路线目的地
	 * @return String[] 默认只用获取key的值既可以
	 */
	public String[] getOneDayDestion(){
		// getKeys reads column 0 of select *, which in the one-day tables is their only column,
		// key.
		return getKeys(isEnglish?DBHelper.TABLE_ONE_DESTINATIONS:DBHelper.TABLE_ONE_DESTINATIONS_CN);
	}

	/**
	 * 获取自由行的目的地
	 * @return List<BaseCity>
	 */

	public List<BaseCity> getHotelDestion(){
		return getList(getHotelSearchTable());
	}
	/**
	 * 获取团队的出发地
	 * @return Map<String, String>
	 */
	public Map<String,String> getDepart(){
		return getMap(isEnglish?DBHelper.TABLE_DEPARTURES:DBHelper.TABLE_DEPARTURES_CN, new String[]{"key","name"});
	}

	/**
	 * 获取指定表中的所有值
	 * @return Map<String, String>
	 * @param tabName
	 * @param columns
	 */
	public Map<String, String> getMap(String tabName, String[] columns) {
		// A HashMap keeps no row order, and when a key repeats across rows the last row's name
		// wins.
		Cursor c = dbHelper.query(tabName,columns);
		Map<String, String> mapData = new HashMap<>();
		if(c.moveToFirst()) {
			for (int i=0; i<c.getCount(); i++){
				c.moveToPosition(i);
				String key = c.getString(0);
				String value = c.getString(1);
				mapData.put(key, value);
			}
		}
		if (!c.isClosed()){
			c.close();
			c = null;
		}
		return mapData;
	}

	/**
	 * 返回自由行的目的地城市
	 */
	public List<BaseCity> getList(String tabName){
		// A null cursor, as when the table is missing, leads to creating the table with _id, key
		// and name and returning an empty list.
		Cursor c = dbHelper.query(tabName,new String[]{"key","name"});
		List<BaseCity> list=new ArrayList<BaseCity>();
		if (c!=null) {
			if (c.moveToFirst()) {
				for (int i = 0; i < c.getCount(); i++) {
					c.moveToPosition(i);
					String key = c.getString(0);
					String name = c.getString(1);
					BaseCity city=new BaseCity();
					city.setCityId(key);
					city.setCityName(name);
					list.add(city);
				}
			}
			if (!c.isClosed()) {
				c.close();
				c = null;
			}
		}else {
			//没有该表
			dbHelper.createTable(tabName,"id","key","name");
		}
		return list;
	}

	/**
	 * 根据name删除名字相同项
	 */
	public void deleteSameRecentlyTourRoute(String tabName,String name){
		// Removes every row whose name equals the given string exactly.
		String[] wargs={name};
		dbHelper.delete(tabName,"name=?",wargs);
	}

	/**
	 * 获取国内进出行路线,只获取前3个
	 * @return
	 */
	public Map<String, ArrayList<String>> getRecentlyTourRoute(String tabName){
		// The regex "," splits a stored name such as A","B","C into [A, B, C]; _id desc with limit
		// 3 selects the three newest rows.
		return getMapList(tabName, new String[]{"key","name"},"\",\"","_id desc","3");
	}

	/**
	 * 扩展的获取插叙结果的方法
	 * @param tabName 表名
	 * @param columns 插叙的列
	 * @param split 分割name字符串所用的正则
	 * @param orderBy 排序
	 * @param limit 限制返回的条目
	 * @return
	 */
	public Map<String,ArrayList<String>> getMapList(String tabName,String[] columns,String split,String orderBy,String limit){
		Cursor c = dbHelper.query(tabName,columns,orderBy,limit);
		//保存最近历史路线
		//最新的在最前面
		Map<String, ArrayList<String>> mapData = new LinkedHashMap<>();
		// The LinkedHashMap keeps the query's newest-first order; a repeated key keeps its first
		// position but takes the older row's values, because later rows overwrite.
		if(c.moveToFirst()) {
			for (int i=0; i<c.getCount(); i++){
				c.moveToPosition(i);
				String key = c.getString(0);
				String []values=c.getString(1).split(split);
				ArrayList<String> valuesList=new ArrayList<>();
				for (String value : values) {
					valuesList.add(value);
				}
				mapData.put(key, valuesList);
			}
		}
		if (!c.isClosed()){
			c.close();
			c = null;
		}
		return mapData;
	}
	public String[] getKeys(String table){
		Cursor c = dbHelper.query(table);
		List<String> keys = new ArrayList<>();
		if(c.moveToFirst()){
			for (int i=0; i<c.getCount(); i++){
				c.moveToPosition(i);
				keys.add(c.getString(0));
			}
		}
		if (!c.isClosed()){
			c.close();
			c = null;
		}
		return keys.toArray(new String[keys.size()]);
	}

	public boolean deleteTable(String tabName){
		// Clears every row but keeps the table.
		return dbHelper.delete(tabName);
	}

	public boolean insertList(String tabName,List<ContentValues> list){
		// The whole list is inserted in a single transaction.
		return dbHelper.insert(tabName,list);
	}

	public String getHotelSearchTable() {
		return isEnglish?DBHelper.TABLE_HOTEL_DEST_CITY:DBHelper.TABLE_HOTEL_DEST_CITY_CN;
	}
}
