/*
 * Defines the app's local SQLite schema through SQLiteOpenHelper: onCreate builds five tables and
 * seeds LocalConfig with one row, and onUpgrade drops all five and rebuilds them. Raising the
 * version therefore wipes every stored row, including the saved user and the cache.
 */
package com.obnezo.client.train.Service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	// 数据库名称
	private static final String DB_NAME = "HT_SGTrainTime";

	// 数据库版本
	private static final int VERSION = 3;

	/**
	 * 数据库辅助类
	 * 
	 * @param context
	 */
	public DBHelper(Context context) {
		// Raising the version constant makes Android call onUpgrade on an existing database, which
		// discards its data.
		super(context, DB_NAME, null, VERSION);
	}

	// 用户登录表
	protected void createUserInfo(SQLiteDatabase db) {
		String strSql = "";
		// Columns are declared without types, which SQLite accepts; each value keeps the type it
		// was inserted with.
		strSql = "create table CurrentUser(StuId,StuName,IDNumber,Mobile,LoginPass,CarType,ClassName,StuState,EntryDate,DeptOrganID,";
		strSql += "DeptPointCode,DeptName,Company,StuCoachEmpID,StuCoachEmpName,StuCoachEmpPhone,CoachClientId,CoachMobile,DataFlag,UID,";
		strSql += "CompanyName,Province,City)";
		db.execSQL(strSql);
	}
	
	// 用户归属表
	protected void createUserCompany(SQLiteDatabase db) {
		String strSql = "";
		strSql = "create table CurrentUserCompany(IDNumber,Phone,Company)";
		db.execSQL(strSql);
	}
	
	// 本地配置表
	protected void createLocalConfig(SQLiteDatabase db) {
		String strSql = "";
		strSql = "create table LocalConfig(IsFirstStart)";
		db.execSQL(strSql);
		// Seeds the single first-start flag with 1 so that reads of LocalConfig find a row on a
		// fresh database.
		strSql = "insert into LocalConfig (IsFirstStart) values (1)";
		db.execSQL(strSql);
	}

	// 搜索记录表
	protected void createSearchRecord(SQLiteDatabase db) {
		String strSql = "";
		// The INTEGER PRIMARY KEY id is assigned automatically when an insert omits it.
		strSql = "Create table SearchRecord(id INTEGER PRIMARY KEY,Name TEXT NOT NULL,AddTime)";
		db.execSQL(strSql);
	}
	
	// 本地缓存表
	protected void createLocalCache(SQLiteDatabase db) {
		String strSql = "";
		strSql = "Create table LocalCache(CompanyID,KeyDate,KeyName,KeyContent TEXT)";
		db.execSQL(strSql);
	}

	
	// 创建所有表
	@Override
	public void onCreate(SQLiteDatabase db) {
		createUserInfo(db);
		createUserCompany(db);
		createLocalConfig(db);
		createSearchRecord(db);
		createLocalCache(db);
	}

	// 升级表 删除旧表 创建新表
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		              
	   // Drops use if exists so an upgrade still succeeds when a table was never created.
	   db.execSQL("drop table if exists CurrentUser");
	   db.execSQL("drop table if exists LocalConfig");
	   db.execSQL("drop table if exists SearchRecord");
	   db.execSQL("drop table if exists CurrentUserCompany");
	   db.execSQL("drop table if exists LocalCache");
	   onCreate(db);
        
	}

	


}
