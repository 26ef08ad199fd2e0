/*
 * Keeps a table of finished downloads, looked up by the gid and channel columns rather than a
 * combined key, and with no progress columns. insert first removes any row for the same game and
 * channel and then writes the game's details, picking version, size, URL and package the same way
 * as the in-progress table. qurey and query rebuild GeneralItemBean objects, set chanSelected to
 * the channel, and fill the per-channel bean through setDownloadSuccessbean for channels other
 * than "MM V". saveApkPackage later overwrites just the package column. Every method dereferences
 * ConstantConfig.dbHelper, so it must be assigned first.
 */
package com.dradevel.mobile.gamehall.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.dradevel.mobile.gamehall.ConstantConfig;
import com.dradevel.mobile.gamehall.bean.DownloadInfoBean;
import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.utils.AnquLog;

import java.util.ArrayList;
import java.util.List;

public final class DownloadSuccessContract {

	/**
	 * Column names for the finished table; type holds game.getGame_type(), while channel holds the
	 * channel string used in every lookup.
	 */
	public static abstract class Entry implements BaseColumns {
		public static final String TABLE_NAME="DownloadSuccess";
		public static final String COLUMN_NAME_GAMEID="gid";
		public static final String COLUMN_NAME_NAME="name";
		public static final String COLUMN_NAME_LOGOURL="logoUrl";
		public static final String COLUMN_NAME_CHANNEL="channel";
		public static final String COLUMN_NAME_TYPE="type";
		public static final String COLUMN_NAME_VERSION="version";
		public static final String COLUMN_NAME_SIZE="size";
		public static final String COLUMN_NAME_APKURL="apkUrl";
		public static final String COLUMN_NAME_PKGNAME ="pkgName";
	}
	
	/**
	 * All columns except _ID are TEXT, gid included; getInt converts it back when rows are read.
	 */
	public static abstract class SQL{
		private static final String TEXT_TYPE = " TEXT";
		private static final String COMMA_SEP = ",";
		
		public static final String SQL_CREATE_ENTRIES = 
					"CREATE TABLE "
					+ Entry.TABLE_NAME 
					+ "("
					+ Entry._ID
					+ " INTEGER PRIMARY KEY,"
					+ Entry.COLUMN_NAME_GAMEID
					+ TEXT_TYPE
					+ COMMA_SEP
					+ Entry.COLUMN_NAME_NAME
					+ TEXT_TYPE
					+ COMMA_SEP
					+ Entry.COLUMN_NAME_LOGOURL
					+ TEXT_TYPE
					+ COMMA_SEP
					+ Entry.COLUMN_NAME_CHANNEL
					+ TEXT_TYPE
					+ COMMA_SEP
					+ Entry.COLUMN_NAME_TYPE
					+ TEXT_TYPE
					+ COMMA_SEP
					+ Entry.COLUMN_NAME_VERSION
					+ TEXT_TYPE
					+ COMMA_SEP
					+ Entry.COLUMN_NAME_SIZE
					+ TEXT_TYPE
					+ COMMA_SEP
					+ Entry.COLUMN_NAME_APKURL
					+ TEXT_TYPE
					+ COMMA_SEP
					+ Entry.COLUMN_NAME_PKGNAME
					+ TEXT_TYPE
					+ ")";
		
		public static final String SQL_DELETE_ENTRIES = 
				"DROP TABLE IF EXISTS "+ Entry.TABLE_NAME;
	}
	
	
	/**
	 * Returns the new row id, 0 for a null game without touching the database, or -1 when
	 * SQLiteDatabase.insert fails.
	 */
	public static long insert(GeneralItemBean game,String type){
		long newRowId = 0;
		if(null==game){
			return newRowId;
		}
		// Deleting before inserting means a second success for the same game and channel replaces
		// the earlier row: saving game 7 twice on one channel leaves one row, with a new _id.
		if(query(game.getGameid(),type)!=null){
			delete(game.getGameid(),type);
		}
		 AnquLog.Log_V(DownloadSuccessContract.class, "下载成功insert的游戏名" + game.getTypename() +",渠道为"+ type);
		GameHallDbHelper mDbHelper = ConstantConfig.dbHelper;
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		
        ContentValues values = new ContentValues();
        values.put(Entry.COLUMN_NAME_GAMEID, game.getGameid());
        values.put(Entry.COLUMN_NAME_NAME, game.getTypename());
        values.put(Entry.COLUMN_NAME_LOGOURL, game.getThumb());
        values.put(Entry.COLUMN_NAME_CHANNEL,type);
        values.put(Entry.COLUMN_NAME_TYPE, game.getGame_type());
        
        // Same branching as the in-progress insert; a type matching no branch leaves version,
        // size, URL and package NULL.
        if(type.equals("360 V")){
            values.put(Entry.COLUMN_NAME_VERSION, game.getDownInfo360().getVersions());
            values.put(Entry.COLUMN_NAME_SIZE, game.getDownInfo360().getSize());
            values.put(Entry.COLUMN_NAME_APKURL, game.getDownInfo360().getUrl());
            values.put(Entry.COLUMN_NAME_PKGNAME, game.getDownInfo360().getApkpackage());
        }else if(type.equals("Baidu V")){
            values.put(Entry.COLUMN_NAME_VERSION, game.getDownInfoBaidu().getVersions());
            values.put(Entry.COLUMN_NAME_SIZE, game.getDownInfoBaidu().getSize());
            values.put(Entry.COLUMN_NAME_APKURL, game.getDownInfoBaidu().getUrl());
            values.put(Entry.COLUMN_NAME_PKGNAME, game.getDownInfoBaidu().getApkpackage());
        }
        else if(type.equals("Anqu V")){
            values.put(Entry.COLUMN_NAME_VERSION, game.getDownInfoAnqu().getVersions());
            values.put(Entry.COLUMN_NAME_SIZE, game.getDownInfoAnqu().getSize());
            values.put(Entry.COLUMN_NAME_APKURL, game.getDownInfoAnqu().getUrl());
            values.put(Entry.COLUMN_NAME_PKGNAME, game.getDownInfoAnqu().getApkpackage());
        }
        else if(type.equals("\u5b98\u65b9 V")){
            values.put(Entry.COLUMN_NAME_VERSION, game.getDownInfoFormal().getVersions());
            values.put(Entry.COLUMN_NAME_SIZE, game.getDownInfoFormal().getSize());
            values.put(Entry.COLUMN_NAME_APKURL, game.getDownInfoFormal().getUrl());
            values.put(Entry.COLUMN_NAME_PKGNAME, game.getDownInfoFormal().getApkpackage());
        }else if(type.equals("MM V")){
        	values.put(Entry.COLUMN_NAME_VERSION,
					game.getDefaultVersion());
			values.put(Entry.COLUMN_NAME_SIZE,
					game.getSize());
			values.put(Entry.COLUMN_NAME_APKURL,
					game.getDefaultUrl());
        	values.put(Entry.COLUMN_NAME_PKGNAME,game.getApkname()); 
        }
		newRowId=db.insert(Entry.TABLE_NAME, null, values);
		return newRowId;
	}
	
	/**
	 * 将游戏的包名存入数据库
	 */
	public static int saveApkPackage(int gid,String pkg,String type){
		GameHallDbHelper mDbHelper = ConstantConfig.dbHelper;
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		// Only the five channel strings listed get the new package; the update targets rows by gid
		// and channel and returns how many changed.
		if(type.equals("360 V") || type.equals("Anqu V") ||type.equals("Baidu V") 
				|| type.equals("\u5b98\u65b9 V")
				|| type.equals("MM V")){
			values.put(Entry.COLUMN_NAME_PKGNAME, pkg);
		}
		
		String selection = Entry.COLUMN_NAME_GAMEID+"=? and "+Entry.COLUMN_NAME_CHANNEL+"=?";
		String[] selectionArgs = { String.valueOf(gid),type };
		return db.update(Entry.TABLE_NAME,values, selection, selectionArgs);
	}
	
	/**
	 * Removes every row matching both gid and channel and returns the count; insert relies on this
	 * to clear a previous row.
	 */
	public static int delete(String gid,String type) {
		GameHallDbHelper mDbHelper = ConstantConfig.dbHelper;
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		
		String selection = Entry.COLUMN_NAME_GAMEID + "=? and "+Entry.COLUMN_NAME_CHANNEL+"=?";
		String[] selectionArgs = { gid,type };
		return db.delete(Entry.TABLE_NAME, selection, selectionArgs);
	}
	
	/**
	 * Converts the int id to text so it compares the same way as the String overload.
	 */
	public static int delete(int gid,String type) {
		return delete(String.valueOf(gid), type);
	}
    
    /**
     * Same as the in-progress helper minus progress: copies package, size, URL and version into a
     * new bean and attaches it to the channel's slot, or to none when the channel matches no
     * branch.
     */
    private static void setDownloadSuccessbean(GeneralItemBean game,Cursor c,String type) {
			DownloadInfoBean di = new DownloadInfoBean();
			di.setApkpackage(c.getString(c
					.getColumnIndex(Entry.COLUMN_NAME_PKGNAME)));
			di.setSize(c.getString(c
					.getColumnIndex(Entry.COLUMN_NAME_SIZE)));
			di.setUrl(c.getString(c
					.getColumnIndex(Entry.COLUMN_NAME_APKURL)));
			di.setVersions(c.getString(c
					.getColumnIndex(Entry.COLUMN_NAME_VERSION)));
			if(type.equals("360 V")){
				game.setDownInfo360(di);
			}else if(type.equals("Baidu V")){
				game.setDownInfoBaidu(di);
			}
			else if(type.equals("Anqu V")){
				game.setDownInfoAnqu(di);
			}else if(type.equals("\u5b98\u65b9 V")){
				game.setDownInfoFormal(di);
			}
	}
	
	/**
	 * Returns every finished download, an empty list when the table is empty; there is no try
	 * block here, so exceptions reach the caller.
	 */
	public static List<GeneralItemBean> qurey(){
		GameHallDbHelper mDbHelper = ConstantConfig.dbHelper;
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		
		String [] projection = {
			BaseColumns._ID,
			Entry.COLUMN_NAME_GAMEID,
			Entry.COLUMN_NAME_NAME,
			Entry.COLUMN_NAME_LOGOURL,
			Entry.COLUMN_NAME_CHANNEL,
			Entry.COLUMN_NAME_TYPE,
			Entry.COLUMN_NAME_VERSION,
			Entry.COLUMN_NAME_SIZE,
			Entry.COLUMN_NAME_APKURL,
			Entry.COLUMN_NAME_PKGNAME
	    };	
		
		Cursor c = db.query(
			    Entry.TABLE_NAME,  			// The table to query
			    projection,       			// The columns to return
			    null,                       // The columns for the WHERE clause
			    null,		                // The values for the WHERE clause
			    null,                       // don't group the rows
			    null,                       // don't filter by row groups
			    null               	        // The sort order
			    );
		List<GeneralItemBean> games=new ArrayList<GeneralItemBean>();
		GeneralItemBean game;
		while(c.moveToNext()){
			game=new GeneralItemBean();
			game.setGameid(c.getInt(c.getColumnIndex(Entry.COLUMN_NAME_GAMEID)));
			game.setTypename(c.getString(c.getColumnIndex(Entry.COLUMN_NAME_NAME)));
			game.setThumb(c.getString(c.getColumnIndex(Entry.COLUMN_NAME_LOGOURL)));
			String type=c.getString(c.getColumnIndex(Entry.COLUMN_NAME_CHANNEL));
			// chanSelected carries the stored channel so callers know which bean or default fields
			// were filled.
			game.setChanSelected(type);
			game.setGame_type(c.getString(c.getColumnIndex(Entry.COLUMN_NAME_TYPE)));
			if(type.equals("MM V")){
				game.setApkname(c.getString(c.getColumnIndex(Entry.COLUMN_NAME_PKGNAME)));
				game.setSize(c.getString(c.getColumnIndex(Entry.COLUMN_NAME_SIZE)));
				game.setDefaultUrl(c.getString(c.getColumnIndex(Entry.COLUMN_NAME_APKURL)));
				game.setDefaultVersion(c.getString(c.getColumnIndex(Entry.COLUMN_NAME_VERSION)));
			}else{
				setDownloadSuccessbean(game, c, type);
			}
			// Prepending reverses cursor order, as in the in-progress list.
			games.add(0, game);
		}
		c.close();
		return games;
	}

	/**
	 * Returns a game built from the first row matching gid and type, or null when none matches.
	 */
	public static GeneralItemBean query(String gid,String type){
		GameHallDbHelper mDbHelper = ConstantConfig.dbHelper;
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		
		String [] projection = {
				BaseColumns._ID,
				Entry.COLUMN_NAME_GAMEID,
				Entry.COLUMN_NAME_NAME,
				Entry.COLUMN_NAME_LOGOURL,
				Entry.COLUMN_NAME_CHANNEL,
				Entry.COLUMN_NAME_TYPE,
				Entry.COLUMN_NAME_VERSION,
				Entry.COLUMN_NAME_SIZE,
				Entry.COLUMN_NAME_APKURL,
				Entry.COLUMN_NAME_PKGNAME
          };
		
		String selection = Entry.COLUMN_NAME_GAMEID + "=? and "+Entry.COLUMN_NAME_CHANNEL+"=?";
		String[] selectionArgs = { gid,type };
		
		Cursor c=null;
			c = db.query(Entry.TABLE_NAME, // The table to query
					projection, // The columns to return
					selection, // The columns for the WHERE clause
					selectionArgs, // The values for the WHERE clause
					null, // don't group the rows
					null, // don't filter by row groups
					null // The sort order
					);
			GeneralItemBean game = null;
			if (!c.moveToFirst()) {
				c.close();
				return game;
			}
				game = new GeneralItemBean();
				game.setGameid(c.getInt(c.getColumnIndex(Entry.COLUMN_NAME_GAMEID)));
				game.setTypename(c.getString(c.getColumnIndex(Entry.COLUMN_NAME_NAME)));
				game.setThumb(c.getString(c
						.getColumnIndex(Entry.COLUMN_NAME_LOGOURL)));
				// The WHERE clause already required channel to equal type, so the argument is used
				// as the channel.
				game.setChanSelected(type);
				game.setGame_type(c.getString(c.getColumnIndex(Entry.COLUMN_NAME_TYPE)));
				if (type.equals("MM V")) {
					game.setApkname(c.getString(c
							.getColumnIndex(Entry.COLUMN_NAME_PKGNAME)));
					game.setSize(c.getString(c
							.getColumnIndex(Entry.COLUMN_NAME_SIZE)));
					game.setDefaultUrl(c.getString(c
							.getColumnIndex(Entry.COLUMN_NAME_APKURL)));
					game.setDefaultVersion(c.getString(c
							.getColumnIndex(Entry.COLUMN_NAME_VERSION)));
				} else {
					setDownloadSuccessbean(game, c, type);
				}
		c.close();
		return game;
	}
	
	/**
	 * A null type returns null with no query; insert treats that as "no existing row".
	 */
	public static GeneralItemBean query(int gid,String type){
		if(null != type) {
			return query(String.valueOf(gid), type);
		}
		
		return null;
		
	}
	
}
