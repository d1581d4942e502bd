/*
 * Creates and migrates the app's SQLite database, which holds English and Chinese ("_cn") copies
 * of the tour and hotel search tables plus three tables of recent routes. Every table is built by
 * getTableSql with CREATE TABLE IF NOT EXISTS, so onCreate and the onUpgrade steps can create the
 * same table without conflict. The public methods open the writable database and print and swallow
 * exceptions: insert and delete then return false, the queries return null, and execSQL only
 * prints.
 */
package com.quarevel.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * 数据库操作类
 *
 */
public class DBHelper extends SQLiteOpenHelper implements AutoCloseable{
	private static final String DATABASE_NAME = "quareVel.db";
	/**
	 * Raising this makes Android call onUpgrade on existing installs. A new version needs a step
	 * in onUpgrade and the same tables in onCreate, because a fresh install runs only onCreate.
	 */
	private static final int DATABASE_VERSION = 4;
	public static final String TABLE_DESTINATIONS = "destinations";
	public static final String TABLE_ONE_DESTINATIONS = "oneDestinations";
	public static final String TABLE_DEPARTURES = "departures";
	public static final String TABLE_KEYWORDS = "keywords";
	public static final String TABLE_HOT_DEPARTURES = "hotDepartures";
	public static final String TABLE_HOT_DESTINATIONS = "hotDestinations";
	public static final String TABLE_HOTEL_DEST_CITY = "hotelDestinations";
	public static final String TABLE_DESTINATIONS_CN = "destinations_cn";
	public static final String TABLE_ONE_DESTINATIONS_CN = "oneDestinations_cn";
	public static final String TABLE_DEPARTURES_CN = "departures_cn";
	public static final String TABLE_KEYWORDS_CN = "keywords_cn";
	public static final String TABLE_HOT_DEPARTURES_CN = "hotDepartures_cn";
	public static final String TABLE_HOT_DESTINATIONS_CN = "hotDestinations_cn";
	public static final String TABLE_HOTEL_DEST_CITY_CN = "hotelDestinations_cn";
	//国内出行路线
	public static final String TABLE_RECENTLY_DEPARTURES_ROUTE="table_recently_departures_route";
	//国内参团路线
	public static final String TABLE_RECENTLY_DESTINATIONS_ROUTE="table_recently_destinations_route";
	//国内一日路线
	public static final String TABLE_RECENTLY_DESTINATIONS_ONEDAY_ROUTE="table_recently_destinations_oneday_route";

	
	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * A fresh install reaches version 4 here directly, so this must create every table that the
	 * onUpgrade steps add. Keyword, hot and one-day tables get a single "key" TEXT column and no
	 * _id; the rest get _id, key and name.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		//在第一次创建时会用
		db.execSQL(getTableSql(TABLE_DESTINATIONS,"id","key","name"));
		db.execSQL(getTableSql(TABLE_DEPARTURES,"id","key","name"));
		db.execSQL(getTableSql(TABLE_KEYWORDS,null,null,"key"));
		db.execSQL(getTableSql(TABLE_HOT_DEPARTURES,null,null,"key"));
		db.execSQL(getTableSql(TABLE_HOT_DESTINATIONS,null,null,"key"));

		//中文
		db.execSQL(getTableSql(TABLE_DESTINATIONS_CN,"id","key","name"));
		db.execSQL(getTableSql(TABLE_DEPARTURES_CN,"id","key","name"));
		db.execSQL(getTableSql(TABLE_KEYWORDS_CN,null,null,"key"));
		db.execSQL(getTableSql(TABLE_HOT_DEPARTURES_CN,null,null,"key"));
		db.execSQL(getTableSql(TABLE_HOT_DESTINATIONS_CN,null,null,"key"));

		//Version 4 一日つあー
		db.execSQL(getTableSql(TABLE_ONE_DESTINATIONS,null,null,"key"));
		db.execSQL(getTableSql(TABLE_ONE_DESTINATIONS_CN,null,null,"key"));

		// version2 hotel mode
		db.execSQL(getTableSql(TABLE_HOTEL_DEST_CITY,"id","key","name"));
		db.execSQL(getTableSql(TABLE_HOTEL_DEST_CITY_CN, "id", "key", "name"));
		//version3 中文查询近期路线
		db.execSQL(getTableSql(TABLE_RECENTLY_DEPARTURES_ROUTE,"id","key","name"));
		db.execSQL(getTableSql(TABLE_RECENTLY_DESTINATIONS_ROUTE,"id","key","name"));
		db.execSQL(getTableSql(TABLE_RECENTLY_DESTINATIONS_ONEDAY_ROUTE, "id", "key", "name"));
	}
	
	/**
	 * Only whether primaryKey is null matters; the column is always _id.
	 * getTableSql("t","id","key","name") gives CREATE TABLE IF NOT EXISTS t (  _id INTEGER PRIMARY
	 * KEY AUTOINCREMENT,key varchar(10) not null ,name TEXT not null ); and SQLite does not
	 * enforce the varchar length.
	 */
	private String getTableSql(String tableName,String primaryKey,String key,String name){
		StringBuffer sqlCreateDest = new StringBuffer();
		sqlCreateDest.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" ( ");
		if(primaryKey != null){
			sqlCreateDest.append(" _id INTEGER PRIMARY KEY AUTOINCREMENT,");
		}
		if(key != null){
			sqlCreateDest.append(key).append(" varchar(10) not null ,");
		}
		sqlCreateDest.append(name).append(" TEXT not null );");
		return sqlCreateDest.toString();
	}
	//删除表（中文）
	private void deleteCNPart(SQLiteDatabase db){
		// There is no IF EXISTS, so a missing table throws and the drops after it do not run;
		// neither part drops the recent-route tables.
		db.execSQL("DROP TABLE "+TABLE_DESTINATIONS_CN);
		db.execSQL("DROP TABLE "+TABLE_DEPARTURES_CN);
		db.execSQL("DROP TABLE "+TABLE_KEYWORDS_CN);
		db.execSQL("DROP TABLE "+TABLE_HOT_DEPARTURES_CN);
		db.execSQL("DROP TABLE "+TABLE_HOT_DESTINATIONS_CN);
		db.execSQL("DROP TABLE "+TABLE_ONE_DESTINATIONS_CN);
		db.execSQL("DROP TABLE "+TABLE_HOTEL_DEST_CITY_CN);

	}
	//删除表（英文）
	private void deleteENPart(SQLiteDatabase db){
		db.execSQL("DROP TABLE "+TABLE_DESTINATIONS);
		db.execSQL("DROP TABLE "+TABLE_DEPARTURES);
		db.execSQL("DROP TABLE "+TABLE_KEYWORDS);
		db.execSQL("DROP TABLE "+TABLE_HOT_DEPARTURES);
		db.execSQL("DROP TABLE "+TABLE_HOT_DESTINATIONS);
		db.execSQL("DROP TABLE "+TABLE_ONE_DESTINATIONS);
		db.execSQL("DROP TABLE "+TABLE_HOTEL_DEST_CITY);
	}

	public void createTable(String tableName,String primaryKey,String key,String name){
		// Once the table exists a repeated call does nothing, and errors are only printed by
		// execSQL.
		String sqlCreateTable=getTableSql(tableName, primaryKey, key, name);
		execSQL(sqlCreateTable);
	}

	/**
	 * 统一删除两个表的内容
	 * @param db
	 */
	private void deleteAll(SQLiteDatabase db) {
		// Drops the tables themselves rather than clearing their rows, English first, so an
		// exception in deleteENPart skips the Chinese drops.
		deleteENPart(db);
		deleteCNPart(db);
	}

	/**
	 * 在版本变化时会用
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each step runs when the upgrade crosses its version: from 1 to 4 all three run, and from
		// 3 to 4 only the one-day tables are added. The SQLException is rethrown after printing,
		// so the failure reaches the caller that opened the database.
		try {
			if(oldVersion < 2 && newVersion >= 2){
				//创建新的数据表
				db.execSQL(getTableSql(TABLE_HOTEL_DEST_CITY,"id","key","name"));
				db.execSQL(getTableSql(TABLE_HOTEL_DEST_CITY_CN, "id", "key", "name"));
			}
			if(oldVersion < 3 && newVersion >= 3){
				//创建新的数据表
				db.execSQL(getTableSql(TABLE_RECENTLY_DEPARTURES_ROUTE,"id","key","name"));
				db.execSQL(getTableSql(TABLE_RECENTLY_DESTINATIONS_ROUTE,"id","key","name"));
				db.execSQL(getTableSql(TABLE_RECENTLY_DESTINATIONS_ONEDAY_ROUTE, "id", "key", "name"));
			}
			if(oldVersion < 4 && newVersion >= 4){
				db.execSQL(getTableSql(TABLE_ONE_DESTINATIONS,null,null,"key"));
				db.execSQL(getTableSql(TABLE_ONE_DESTINATIONS_CN,null,null,"key"));
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		}

	}
	
	/**
	 * 添加记录，值放在contentValues中
	 * @param tableName
	 * @param contentList
	 * @return
	 */
	public boolean insert(String tableName,List<ContentValues> contentList){
		// All rows go in one transaction, and true means that transaction was committed, since the
		// -1 that db.insert returns for a row it could not add is not examined. An empty list
		// commits nothing and returns true.
		boolean flag=false;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			try {
				db.beginTransaction();
				for (ContentValues values:contentList){
					db.insert(tableName, null,values);
				}
				
				db.setTransactionSuccessful();
				flag=true;
			} finally{
				db.endTransaction();
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	/**
	 * 清空表记录
	 * @param tableName
	 * @return
	 */
	public boolean delete(String tableName){
		boolean flag=false;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			try {
				db.beginTransaction();
				// A null where clause removes every row while the table itself stays.
				db.delete(tableName, null, null);
				db.setTransactionSuccessful();
				flag=true;
			} finally{
				db.endTransaction();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	public Boolean delete(String tableName,String where,String args[]){
		boolean flag=false;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			try {
				db.beginTransaction();
				// where uses ? placeholders filled in order from args, for example "name=?" with
				// {"x"}.
				db.delete(tableName,where,args);
				db.setTransactionSuccessful();
				flag=true;
			} finally{
				db.endTransaction();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	/**
	 * 查询数据表
	 * @param tableName
	 * @param columns
	 * @param order 排序
	 * @param limit 限制
	 * @return
	 */
	public Cursor query(String tableName,String columns[],String order,String limit){
		return query(tableName, columns, null, null, null, null, order, limit);
	}
	
	public Cursor query(String tableName,String columns[],String selection,String[] selectionArgs,
			String groupBy,String having,String orderBy,String limit){
		// Returns null when opening the database or running the query throws; the caller must
		// close any cursor returned.
		Cursor c=null;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			c = db.query(tableName, columns, selection, selectionArgs, groupBy,
					having, orderBy, limit);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return c;
	}
	
	public Cursor query(String tableName,String columns[]){
		return query(tableName, columns, null, null, null, null, null, null);
	}
	
	public Cursor query(String tableName){
		Cursor c=null;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			// select * returns every column in table order, so column 0 is _id in tables built
			// with a primary key.
			c = db.rawQuery("select * from "+tableName, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return c;
	}
	
	/**
	 * Execute a single SQL statement that is NOT a SELECT or any other SQL
	 * statement that returns data.
	 * 
	 * @param sql Sql
	 */
	public void execSQL(String sql){
		// Errors are printed and not rethrown, so callers cannot tell whether the statement ran.
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
}
