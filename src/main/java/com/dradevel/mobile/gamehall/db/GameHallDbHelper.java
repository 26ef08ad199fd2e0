/*
 * Opens GameHall.db through SQLiteOpenHelper and owns its schema: onCreate builds the in-progress,
 * finished and RemindUpgrade tables the first time the file is opened, and onUpgrade drops all
 * three and calls onCreate, so every stored row is lost when the version rises.
 */
package com.dradevel.mobile.gamehall.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GameHallDbHelper extends SQLiteOpenHelper {
	
	private static final String DB_NAME="GameHall.db";
	/**
	 * Raising this number makes onUpgrade run, and onUpgrade drops every table and creates them anew.
	 */
	private static final int DB_VERSION = 1;
	
	public GameHallDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DownloadRightNowContract.SQL.SQL_CREATE_ENTRIES);
		db.execSQL(DownloadSuccessContract.SQL.SQL_CREATE_ENTRIES);
		// RemindUpgrade is created from inline SQL here, not through a contract class; its columns
		// resemble the in-progress table plus gametype and ignoreUpdate.
		db.execSQL("CREATE TABLE RemindUpgrade(_id INTEGER PRIMARY KEY,gflag TEXT,gid TEXT,name TEXT,logoUrl TEXT,channel TEXT,version TEXT,size TEXT,apkUrl TEXT,pkgName TEXT,gametype TEXT,ignoreUpdate TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(DownloadRightNowContract.SQL.SQL_DELETE_ENTRIES);
		db.execSQL(DownloadSuccessContract.SQL.SQL_DELETE_ENTRIES);
		db.execSQL("DROP TABLE IF EXISTS RemindUpgrade");
		// The tables are dropped first so that onCreate's CREATE TABLE statements, which have no
		// IF NOT EXISTS, do not fail.
		onCreate(db);
	}
}
