/*
 * Reads and writes local database tables of bus routes, recent routes and hotel destinations
 * through the injected DBHelper, and turns each cursor row into map or list entries. The route
 * readers split the second column on a quote-comma-quote separator into a list keyed by the first
 * column. The recent-route readers also pass an order and a row limit and keep row order. Delete
 * and insert calls go straight to DBHelper, and each reader that gets a cursor closes it before
 * returning.
 */
package com.galvalix.common.tools;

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


    public SearchDataHelper(DBHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * 获取BusRoute，出发地对应的目的地列表
     */
    public Map<String, ArrayList<String>> getBusRoute() {

        // The separator is the three characters quote, comma, quote, matched literally because
        // they contain no regex metacharacters; an arrival value NY","Boston gives the list [NY,
        // Boston].
        return getMapList("busRoute", new String[]{"departure", "arrival"}, "\",\"");
    }



    /**
     * 获得最新的busroute
     */
    public Map<String, ArrayList<String>>getRecentlyBusRoute(){
        // Passes "_id desc" as the condition and "10" as the limit to DBHelper.query; the
        // five-argument getMapList keeps the rows in the order the cursor returns them.
        return getMapList("table_recently_bus_route", new String[]{"departure","arrival"},"\",\"","_id desc","10");
     }
    /**
     * 获得最新的hotelroute
     */
    public Map<String, ArrayList<String>>getRecentlyHotelRoute(){
        return getMapList("table_recently_hotel_destination", new String[]{"departure","arrival"},"\",\"","_id desc","10");
    }


    /**
     * 删除busroute中重复的数据
     */
    public void deleteSameRecentlyBusRoute(String departure){
        // Removes every row whose departure equals the argument, which is passed as a bound ?
        // parameter.
        String[] str={departure};
        dbHelper.delete("table_recently_bus_route", "departure=?",str);
    }
    /**
     * 删除hotelroute中重复的数据
     */
    public void deleteSameRecentlyHotelRoute(String departure){
        // Same as the bus version, for the hotel destination table.
        String[] str={departure};
        dbHelper.delete("table_recently_hotel_destination", "departure=?",str);
    }

    public List<BaseCity> getHotelDestion() {


        // Reads the key and name columns into BaseCity objects; getList handles a null cursor.
        return getList("hotelDestinations", new String[]{"key", "name"});

    }

    /**
     * 获取表的所有数据，两个以上的字段，以，分割储存
     *
     * @param str        a = m1,m2,m3,m4;
     */
    public Map<String, ArrayList<String>> getMapList(String tableName, String[] columns, String str) {

        // Column 0 becomes the key and column 1 the split list; in this HashMap a key found in
        // several rows keeps only the last row's list, and iteration order is not row order.
        Cursor cursor = dbHelper.query(tableName, columns);
        Map<String, ArrayList<String>> map = new HashMap<>();
        if (cursor.moveToFirst()) {
            // moveToFirst returns false on an empty result, which skips the loop; otherwise rows 0
            // to getCount()-1 are visited by position.
            for (int i = 0; i < cursor.getCount(); i++) {
                //移动到指定索引数据
                cursor.moveToPosition(i);
                //获取数据
                String k = cursor.getString(0);
                String v[] = cursor.getString(1).split(str);
                ArrayList<String> list = new ArrayList<>();
                for (String item : v) {
                    list.add(item);
                }
                map.put(k, list);
            }
        }
        //关闭数据库资源
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return map;
    }


    /**
     * 按排序和条数限制获取表的数据，两个以上的字段，以，分割储存
     *
     * @param str        a = m1,m2,m3,m4;
     */
    public Map<String, ArrayList<String>> getMapList(String tableName, String[] columns, String str,String condition,String limit) {

        Cursor cursor = dbHelper.query(tableName, columns,condition,limit);
        // Unlike the HashMap in the three-argument version, this LinkedHashMap keeps keys in the
        // order the rows arrive, which the recent-route readers need.
        Map<String, ArrayList<String>> map = new LinkedHashMap<>();
        if (cursor.moveToFirst()) {
            for (int i = 0; i < cursor.getCount(); i++) {
                //移动到指定索引数据
                cursor.moveToPosition(i);
                //获取数据
                String k = cursor.getString(0);
                String v[] = cursor.getString(1).split(str);
                ArrayList<String> list = new ArrayList<>();
                for (String item : v) {
                    list.add(item);
                }
                map.put(k, list);
            }
        }
        //关闭数据库资源
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return map;
    }

    /**
     * 获取表的所有数据，两个字段，以键值对储存
     */
    public Map<String, String> getMap(String tableName, String[] columns) {

        Cursor cursor = dbHelper.query(tableName, columns);
        // Two columns stored as plain key and value; a repeated key keeps the last row's value.
        Map<String, String> map = new HashMap<>();
        if (cursor.moveToFirst()) {
            for (int i = 0; i < cursor.getCount(); i++) {
                //移动到指定索引数据
                cursor.moveToPosition(i);
                //获取数据
                String k = cursor.getString(0);
                String v = cursor.getString(1);
                map.put(k, v);
            }
        }
        //关闭数据库资源
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return map;
    }

    /**
     * 获取表的所有数据，两个字段
     */
    public List<BaseCity> getList(String tableName, String[] columns) {

        Cursor cursor = dbHelper.query(tableName, columns);
        List<BaseCity> list = new ArrayList<>();
        // Only this reader checks for a null cursor; in that case it asks DBHelper to create the
        // table with id, key and name columns and returns an empty list.
        if(cursor!=null) {
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    //移动到指定索引数据
                    cursor.moveToPosition(i);
                    //获取数据
                    String k = cursor.getString(0);
                    String v = cursor.getString(1);
                    BaseCity baseCity = new BaseCity();
                    baseCity.setCityId(k);
                    baseCity.setCityName(v);
                    list.add(baseCity);

                }
            }
            //关闭数据库资源
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }else{
            dbHelper.createTable(tableName,"id","key","name");
        }
        return list;
    }

    /**
     * 获取表的key数组
     *
     * @param tableName 表名
     * @return key集合
     */
    public String[] getKeys(String tableName) {

        // Queries every column and keeps only column 0 of each row.
        Cursor cursor = dbHelper.query(tableName);
        List<String> list = new ArrayList<>();
        if (cursor.moveToFirst()) {
            for (int i = 0; i < cursor.getCount(); i++) {
                //移动到指定索引数据
                cursor.moveToPosition(i);
                //获取数据
                list.add(cursor.getString(0));
            }
        }
        //关闭数据库资源
        if (!cursor.isClosed()) {
            cursor.close();
        }
        // toArray fills this exactly sized array; an empty table yields a zero-length array, not
        // null.
        String[] keys = new String[list.size()];
        return list.toArray(keys);
    }


    /**
     * 删除表
     *
     * @param tableName 表名
     * @return 是否删除成功
     */
    public boolean deleteTable(String tableName) {
        return dbHelper.delete(tableName);
    }

    /**
     * 删除城市更新数据
     */
    public void deleteTable() {
        // Clears both city update tables; the boolean results of the two deletes are ignored.
        dbHelper.delete("busRoute");
        dbHelper.delete("hotelDestinations");
    }

    /**
     * @param tableName 表名
     * @param values    数据
     *                  插入表数据
     */
    public boolean insertList(String tableName, List<ContentValues> values) {
        return dbHelper.insert(tableName, values);
    }


    public boolean delete(String tableName, String whereClause, String[] whereArgs){

        return dbHelper.delete(tableName,whereClause,whereArgs);
    }


}
