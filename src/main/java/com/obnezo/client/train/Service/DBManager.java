/*
 * Keeps one DBHelper and one SQLite connection in static fields shared by every caller, so a
 * DBManager must be constructed before any static method runs. Statements go through execSql,
 * which opens the database when needed and closes it afterwards. Queries reopen the database and
 * hand back a live Cursor.
 */
package com.obnezo.client.train.Service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBManager {
	private static DBHelper dbHelper;
	private static SQLiteDatabase db;

	public DBManager(Context context) {
		// Each construction replaces the shared helper for all the static methods.
		dbHelper = new DBHelper(context);
	}

	public static void execSql(String sql) {
		execSql(sql, null);
	}

	/**
	 * 执行sql
	 * 
	 * @param sql
	 * @param objects
	 */
	public static void execSql(String sql, Object[] objects) {
		try {
			if (db == null || !db.isOpen()) {	
	             db = dbHelper.getWritableDatabase();	 
			}
			
			if (objects == null) {
				db.execSQL(sql);
			} else {
				db.execSQL(sql, objects);
			}		
			// The connection is closed after every statement, so the next call reopens it.
			db.close();		
		} catch (Exception e) {

			e.printStackTrace();
		}	
	}

	public static void SearchTable() {

		String strSql = "";
		String sql = "";
		strSql = "insert into LocalCache (CompanyID,KeyDate,KeyName,KeyContent) values (1,1,1,1)";
		db.execSQL(strSql);
		

	
		sql = "select Count(*) from LocalCache";
		db.rawQuery(sql, null);	
	}
	

	/**
	 * 执行查询sql
	 * 
	 * @param sql
	 * @param selectionArgs
	 * @return
	 */
	public static Cursor query(String sql, String[] selectionArgs) {
		Cursor cur = null;
		try {
			if (db != null && db.isOpen()) {
				db.close();
			}
			// The returned cursor stays tied to this connection, and the caller closes it when
			// done.
			db = dbHelper.getWritableDatabase();
			cur = db.rawQuery(sql, selectionArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cur;
	}

	/**
	 * 执行查询sql
	 * 
	 * @param sql
	 * @return
	 */
	public static Cursor query(String sql) {
		return query(sql, null);
	}

	/**
	 * 执行修改sql
	 * 
	 * @param sql
	 */
	public static void delete(String sql) {
		execSql(sql, null);
	}
	
	public static Cursor queryTable(String sql ) {
	
		if (db == null || !db.isOpen()) {	
            db = dbHelper.getWritableDatabase();	 
		}
		Cursor cursor=db.rawQuery(sql, null);
		return cursor;
	}
}
