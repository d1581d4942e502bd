/*
 * Manages a SQLite database of five tables, each built from one template with an _id key and two
 * text columns. SQLiteOpenHelper calls onCreate on a fresh database and onUpgrade to add the
 * tables an older version lacks. Callers then use insert, delete, query and execSQL. Each of these
 * opens the writable database, prints any exception instead of throwing it, and signals failure by
 * returning false or a null cursor where it returns a value. Batch inserts and deletes run inside
 * a transaction, so they commit together or roll back together.
 */
package com.galvalix.common.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.orhanobut.logger.Logger;

import java.util.List;

public class DBHelper extends SQLiteOpenHelper implements AutoCloseable {

    private static final String DATABASE_NAME = "galvalix.db";
    /**
     * Raising this requires a matching branch in onUpgrade; the current branches cover versions up
     * to 4.
     */
    private static final int DATABASE_VERSION = 4;
    public static final String TABLE_BUS_ROUTE = "busRoute";
    public static final String TABLE_HOTEL_DEST_CITY = "hotelDestinations";
    public static final String TABLE_FAQ = "faq";
    public static final String TABLE_RECENTLY_BUS_ROUTE = "table_recently_bus_route";
    public static final String TABLE_RECENTLY_HOTEL_DESTINATION = "table_recently_hotel_destination";

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * 表创建
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // A fresh install creates all five tables here, so onUpgrade only runs for existing
        // databases.
        sqLiteDatabase.execSQL(getTableSql(TABLE_BUS_ROUTE, "id", "departure", "arrival"));
        sqLiteDatabase.execSQL(getTableSql(TABLE_HOTEL_DEST_CITY, "id", "key", "name"));
        sqLiteDatabase.execSQL(getTableSql(TABLE_FAQ, "id", "title", "content"));
        sqLiteDatabase.execSQL(getTableSql(TABLE_RECENTLY_BUS_ROUTE, "id", "departure", "arrival"));
        sqLiteDatabase.execSQL(getTableSql(TABLE_RECENTLY_HOTEL_DESTINATION, "id", "departure", "arrival"));
    }

    /**
     * primaryKey is only checked for null and its value is never used; the key column is always
     * _id. Example: ("faq","id","title","content") gives "CREATE TABLE IF NOT EXISTS faq (  _id
     * INTEGER PRIMARY KEY AUTOINCREMENT,title varchar(10) not null ,content TEXT not null );".
     * column2 is always appended, and SQLite does not enforce the varchar length.
     */
    private String getTableSql(String tableName, String primaryKey, String column1, String column2) {
        //sql语句用于创建表
        StringBuffer builder = new StringBuffer("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" ( ");
        if (null != primaryKey) builder.append(" _id INTEGER PRIMARY KEY AUTOINCREMENT,");
        if (null != column1) builder.append(column1).append(" varchar(10) not null ,");
        builder.append(column2).append(" TEXT not null );");
        return builder.toString();
    }

    private void dropPart(SQLiteDatabase sqLiteDatabase) {
        // Without IF EXISTS, each drop throws if that table is missing.
        sqLiteDatabase.execSQL("DROP TABLE " + TABLE_BUS_ROUTE);
        sqLiteDatabase.execSQL("DROP TABLE " + TABLE_HOTEL_DEST_CITY);
        sqLiteDatabase.execSQL("DROP TABLE " + TABLE_FAQ);
        sqLiteDatabase.execSQL("DROP TABLE " + TABLE_RECENTLY_BUS_ROUTE);
        sqLiteDatabase.execSQL("DROP TABLE " + TABLE_RECENTLY_HOTEL_DESTINATION);
    }

    public void createTable(String tableName, String primaryKey, String column1, String column2) {
        // Errors are printed by execSQL rather than thrown, and IF NOT EXISTS makes repeated calls
        // harmless.
        execSQL(getTableSql(tableName, primaryKey, column1, column2));
    }

    private void dropAll(SQLiteDatabase sqLiteDatabase) {
        dropPart(sqLiteDatabase);
    }

    /**
     * 版本更新处理
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        Logger.d("数据库开始更新");
        try {
            // Each step tests both the old and the new version, so an upgrade from 1 to 4 runs all
            // three steps in order, and from 3 to 4 only the last.
            if (i < 2 && i1 >= 2) {
                sqLiteDatabase.execSQL(getTableSql(TABLE_FAQ, "id", "title", "content"));
                Logger.d("数据库2.0更新成功");
            }
            if(i < 3 && i1 >= 3){
                sqLiteDatabase.execSQL(getTableSql(TABLE_RECENTLY_BUS_ROUTE, "id", "departure", "arrival"));
                Logger.d("数据库3.0更新成功");
            }
            if (i < 4 && i1 >= 4) {
                sqLiteDatabase.execSQL(getTableSql(TABLE_RECENTLY_HOTEL_DESTINATION, "id", "departure", "arrival"));
                Logger.d("数据库3.0更新成功");
            }
        } catch (SQLException e) {
            e.printStackTrace();
            Logger.e("数据库更出错", e.getMessage());
            // Rethrowing makes the upgrade fail, so SQLiteOpenHelper does not record the new
            // version.
            throw e;
        }
    }

    public boolean insert(String tableName, List<ContentValues> valuesList) {
        boolean result = false;

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            try {
                // All rows go into one transaction; db.insert returns -1 on a failed row without
                // throwing, so true means only that the transaction committed.
                db.beginTransaction();
                for (ContentValues vals : valuesList) {
                    db.insert(tableName, null, vals);
                }
                db.setTransactionSuccessful();
                result = true;
            } finally {
                // endTransaction commits only if setTransactionSuccessful was reached; otherwise
                // it rolls back.
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Removes every row but keeps the table.
     */
    public boolean delete(String tableName) {
        boolean result = false;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            try {
                db.beginTransaction();
                db.delete(tableName, null, null);
                db.setTransactionSuccessful();
                result = true;
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public Cursor query(String dstTable, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {
        // Returns null on failure, so callers must check for null and close the cursor themselves.
        Cursor cursor = null;
        try {
            // Reads also open the writable database.
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.query(dstTable, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    public Boolean delete(String tableName, String whereClause, String[] whereArgs) {
        // Returns a boxed Boolean, which is true or false and never null.
        boolean result = false;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            try {
                db.beginTransaction();
                db.delete(tableName, whereClause, whereArgs);
                db.setTransactionSuccessful();
                result = true;
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public Cursor query(String table, String[] columns) {
        return query(table, columns, null, null, null, null, null, null);
    }

    public Cursor query(String table, String[] columns, String orderBy, String limit) {
        return query(table, columns, null, null, null, null, orderBy, limit);
    }

    public Cursor query(String table) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Returns every column of every row, unordered.
            cursor = db.rawQuery("select * from " + table, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    public void execSQL(String sql) {
        try {
            // Failures, including a missing database, are printed and ignored.
            SQLiteDatabase database = this.getWritableDatabase();
            database.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
