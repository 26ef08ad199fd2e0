/*
 * Keeps a table of downloads still in progress, one row per game and channel, holding what is
 * needed to show or resume a download plus its loaded and total sizes. insert writes a row from a
 * DownloadItem, taking version, size, URL and package either from the game's per-channel
 * DownloadInfoBean or, for "MM V", from the game's own default fields. update later rewrites only
 * the two progress columns. qurey and query rebuild DownloadItem and GeneralItemBean objects from
 * rows, with setDownloadinfobean filling the per-channel bean, and delete also removes the
 * matching DownloadRightCache entry. Every method dereferences the shared ConstantConfig.dbHelper,
 * so it must be assigned before any call.
 */
package com.dradevel.mobile.gamehall.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.dradevel.mobile.gamehall.ConstantConfig;
import com.dradevel.mobile.gamehall.bean.DownloadInfoBean;
import com.dradevel.mobile.gamehall.bean.DownloadItem;
import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.net.apk.DownloadRightCache;
import com.dradevel.mobile.gamehall.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Static-only holder: nested Entry and SQL describe the table, and the static methods read and
 * write it.
 */
public final class DownloadRightNowContract {

	/**
	 * Column names for the in-progress table; _ID comes from BaseColumns. The gflag column holds
	 * CommonUtil.getUniqueID(game, channel), and query and delete compare it with
	 * CommonUtil.getUniqueMapID(gid, channel).
	 */
	public static abstract class Entry implements BaseColumns {
		public static final String TABLE_NAME="DownloadRightnow";
		public static final String COLUMN_NAME_GAMEFLAG="gflag";
		public static final String COLUMN_NAME_GAMEID="gid";
		public static final String COLUMN_NAME_NAME="name";
		public static final String COLUMN_NAME_LOGOURL="logoUrl";
		public static final String COLUMN_NAME_CHANNEL="channel";
		public static final String COLUMN_NAME_VERSION="version";
		public static final String COLUMN_NAME_SIZE="size";
		public static final String COLUMN_NAME_APKURL="apkUrl";
		public static final String COLUMN_NAME_PKGNAME ="pkgName";
		public static final String COLUMN_NAME_LOADSIZE ="loadSize";
		public static final String COLUMN_NAME_TOTALSIZE="totalSize";
	}
	
	/**
	 * Every column except _ID is TEXT, including gid and the two progress sizes; SQLite keeps
	 * numbers put into these columns as text, and Cursor getInt and getLong convert them back when
	 * rows are read.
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
					+ Entry.COLUMN_NAME_GAMEFLAG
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
					+COMMA_SEP
					+ Entry.COLUMN_NAME_LOADSIZE
					+ TEXT_TYPE
					+COMMA_SEP
					+ Entry.COLUMN_NAME_TOTALSIZE
					+ TEXT_TYPE
					+ ")";
		
		/**
		 * Run by GameHallDbHelper.onUpgrade before the table is created again, so any stored
		 * progress is lost on a version change.
		 */
		public static final String SQL_DELETE_ENTRIES = 
				"DROP TABLE IF EXISTS "+ Entry.TABLE_NAME;
	}
	
	
	/**
	 * Returns the new row id, or -1 when SQLiteDatabase.insert fails; nothing checks for an
	 * existing row, so two calls for one game and channel leave two rows.
	 */
	public static long insert(DownloadItem item,String type){
		long newRowId = 0;
		
		GameHallDbHelper mDbHelper = ConstantConfig.dbHelper;
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		
        ContentValues values = new ContentValues();
        values.put(Entry.COLUMN_NAME_GAMEID, item.getGame().getGameid());
        // This key is what query(gid, type) and delete(gid, channel) later select on, not the gid
        // and channel columns.
        values.put(Entry.COLUMN_NAME_GAMEFLAG, CommonUtil.getUniqueID(item.getGame(),type));
        values.put(Entry.COLUMN_NAME_NAME, item.getGame().getTypename());
        values.put(Entry.COLUMN_NAME_LOGOURL, item.getGame().getThumb());
        values.put(Entry.COLUMN_NAME_CHANNEL,type);
        // Each channel branch reads its own DownloadInfoBean, which must be non-null for that
        // channel; a type matching no branch stores only id, key, name, logo and channel, leaving
        // version, size, URL, package and both progress columns NULL.
        if(type.equals("360 V")){
            values.put(Entry.COLUMN_NAME_VERSION, item.getGame().getDownInfo360().getVersions());
            values.put(Entry.COLUMN_NAME_SIZE, item.getGame().getDownInfo360().getSize());
            values.put(Entry.COLUMN_NAME_APKURL, item.getGame().getDownInfo360().getUrl());
            values.put(Entry.COLUMN_NAME_PKGNAME, item.getGame().getDownInfo360().getApkpackage());
			// Progress starts at zero in every branch; update fills in real values as the download
			// runs.
			values.put(Entry.COLUMN_NAME_LOADSIZE, 0);
			values.put(Entry.COLUMN_NAME_TOTALSIZE, 0);
        }else if(type.equals("Baidu V")){
            values.put(Entry.COLUMN_NAME_VERSION, item.getGame().getDownInfoBaidu().getVersions());
            values.put(Entry.COLUMN_NAME_SIZE, item.getGame().getDownInfoBaidu().getSize());
            values.put(Entry.COLUMN_NAME_APKURL, item.getGame().getDownInfoBaidu().getUrl());
            values.put(Entry.COLUMN_NAME_PKGNAME, item.getGame().getDownInfoBaidu().getApkpackage());
			values.put(Entry.COLUMN_NAME_LOADSIZE, 0);
			values.put(Entry.COLUMN_NAME_TOTALSIZE, 0);
        }
        else if(type.equals("Anqu V")){
            values.put(Entry.COLUMN_NAME_VERSION, item.getGame().getDownInfoAnqu().getVersions());
            values.put(Entry.COLUMN_NAME_SIZE, item.getGame().getDownInfoAnqu().getSize());
            values.put(Entry.COLUMN_NAME_APKURL, item.getGame().getDownInfoAnqu().getUrl());
            values.put(Entry.COLUMN_NAME_PKGNAME, item.getGame().getDownInfoAnqu().getApkpackage());
			values.put(Entry.COLUMN_NAME_LOADSIZE, 0);
			values.put(Entry.COLUMN_NAME_TOTALSIZE, 0);
        }
        else if(type.equals("\u5b98\u65b9 V")){
            values.put(Entry.COLUMN_NAME_VERSION, item.getGame().getDownInfoFormal().getVersions());
            values.put(Entry.COLUMN_NAME_SIZE, item.getGame().getDownInfoFormal().getSize());
            values.put(Entry.COLUMN_NAME_APKURL, item.getGame().getDownInfoFormal().getUrl());
            values.put(Entry.COLUMN_NAME_PKGNAME, item.getGame().getDownInfoFormal().getApkpackage());
			values.put(Entry.COLUMN_NAME_LOADSIZE, 0);
			values.put(Entry.COLUMN_NAME_TOTALSIZE, 0);
        }
        else if(type.equals("MM V")){
        	// "MM V" has no DownloadInfoBean here: its version, size, URL and package come
        	// straight from the game's default fields, and qurey and query read them back into the
        	// same fields.
        	values.put(Entry.COLUMN_NAME_VERSION, item.getGame().getDefaultVersion());
        	values.put(Entry.COLUMN_NAME_SIZE, item.getGame()
        			.getSize());
			values.put(Entry.COLUMN_NAME_APKURL,
					item.getGame().getDefaultUrl());
        	values.put(Entry.COLUMN_NAME_PKGNAME, item.getGame().getApkname());
			values.put(Entry.COLUMN_NAME_LOADSIZE, 0);
			values.put(Entry.COLUMN_NAME_TOTALSIZE, 0);
        }
		newRowId=db.insert(Entry.TABLE_NAME, null, values);
		return newRowId;
	}
	
	/**
	 * Clears the cached entry first and then deletes every row whose gflag matches, returning how
	 * many rows went (0 if none). Any exception from the cache step, including a non-numeric key
	 * rejected by Integer.parseInt, is swallowed, so the row deletion still runs.
	 */
	public static int delete(String gid,String channel) {
		try {
			DownloadRightCache.delCache(Integer.parseInt(CommonUtil.getUniqueMapID(gid,
					channel)));
		} catch (Exception e) {

		}
		GameHallDbHelper mDbHelper = ConstantConfig.dbHelper;
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		// Matches on the gflag key, whereas update matches on the separate gid and channel
		// columns.
		String selection = Entry.COLUMN_NAME_GAMEFLAG + "=?";
		String[] selectionArgs = {CommonUtil.getUniqueMapID(gid,channel)};
		return db.delete(Entry.TABLE_NAME, selection, selectionArgs);
	}
	
	/**
	 * Converts the int id to text so it produces the same key as the String overload.
	 */
	public static int delete(int gid,String channel) {
		return delete(String.valueOf(gid), channel);
	}
	
	/**
	 * Writes only loadSize and totalSize, selecting rows by gid and channel; returns the number of
	 * rows changed, 0 when the download has no row. For example, an item for game 7 with 512
	 * loaded of 2048 sets those two values on rows where gid is '7' and channel equals type.
	 */
	public static int update(DownloadItem item,String type){
		GameHallDbHelper mDbHelper = ConstantConfig.dbHelper;
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(Entry.COLUMN_NAME_LOADSIZE, item.getLoadSize());
		values.put(Entry.COLUMN_NAME_TOTALSIZE, item.getTotalSize());
		String selection = Entry.COLUMN_NAME_GAMEID+"=? and "+Entry.COLUMN_NAME_CHANNEL+"=?";
		String[] selectionArgs = { String.valueOf(item.getGame().getGameid()),type };
		return db.update(Entry.TABLE_NAME,values, selection, selectionArgs);
	}
	
	/**
	 * Returns every in-progress row as a DownloadItem, an empty list when the table is empty, and
	 * null if any exception is thrown while reading.
	 */
	public static List<DownloadItem> qurey(){
		GameHallDbHelper mDbHelper = ConstantConfig.dbHelper;
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		
		String [] projection = {
			BaseColumns._ID,
			Entry.COLUMN_NAME_GAMEID,
			Entry.COLUMN_NAME_GAMEFLAG,
			Entry.COLUMN_NAME_NAME,
			Entry.COLUMN_NAME_LOGOURL,
			Entry.COLUMN_NAME_CHANNEL,
			Entry.COLUMN_NAME_VERSION,
			Entry.COLUMN_NAME_SIZE,
			Entry.COLUMN_NAME_APKURL,
			Entry.COLUMN_NAME_PKGNAME,
			Entry.COLUMN_NAME_LOADSIZE,
			Entry.COLUMN_NAME_TOTALSIZE
	    };	
		
		Cursor c=null;
		List<DownloadItem> items=null;
		try {
			// No WHERE clause and no ORDER BY, so rows come back in whatever order SQLite returns
			// them.
			c = db.query(Entry.TABLE_NAME, // The table to query
					projection, // The columns to return
					null, // The columns for the WHERE clause
					null, // The values for the WHERE clause
					null, // don't group the rows
					null, // don't filter by row groups
					null // The sort order
					);
			items = new ArrayList<DownloadItem>();
			DownloadItem item;
			GeneralItemBean game;
			while (c.moveToNext()) {
				item = new DownloadItem();

				game = new GeneralItemBean();
				game.setGameid(c.getInt(c
						.getColumnIndex(Entry.COLUMN_NAME_GAMEID)));
				game.setTypename(c.getString(c
						.getColumnIndex(Entry.COLUMN_NAME_NAME)));
				game.setThumb(c.getString(c
						.getColumnIndex(Entry.COLUMN_NAME_LOGOURL)));
				// Channel decides which fields get the stored details; a NULL channel makes equals
				// throw, which the catch turns into a null result.
				String type = c.getString(c
						.getColumnIndex(Entry.COLUMN_NAME_CHANNEL));
				
				if(type.equals("MM V")) {
					game.setApkname(c.getString(c
							.getColumnIndex(Entry.COLUMN_NAME_PKGNAME)));
					game.setSize(c.getString(c
							.getColumnIndex(Entry.COLUMN_NAME_SIZE)));
					game.setDefaultUrl(c.getString(c
							.getColumnIndex(Entry.COLUMN_NAME_APKURL)));
					game.setDefaultVersion(c.getString(c
							.getColumnIndex(Entry.COLUMN_NAME_VERSION)));
					// Progress is copied here for "MM V"; the other branch copies it inside
					// setDownloadinfobean.
					item.setLoadSize(c.getLong(c.getColumnIndex(Entry.COLUMN_NAME_LOADSIZE)));
					item.setTotalSize(c.getLong(c.getColumnIndex(Entry.COLUMN_NAME_TOTALSIZE)));
				} else {
					setDownloadinfobean(game, item, c, type);
				}
				
				item.setChannel(type);
				item.setGame(game);
				// Inserting at index 0 reverses cursor order: rows A, B, C come out as [C, B, A].
				items.add(0, item);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(c!=null){
				c.close();
			}
			return null;
		}
		finally{
			if(c!=null){
				c.close();
			}
		}
		return items;
	}
	
	/**
	 * Looks up one download by the key built from gid and type and returns the first matching row,
	 * or null when there is no row or an exception is thrown.
	 */
	public static DownloadItem query(String gid,String type){
		GameHallDbHelper mDbHelper = ConstantConfig.dbHelper;
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		
		String [] projection = {
				BaseColumns._ID,
				Entry.COLUMN_NAME_GAMEID,
				Entry.COLUMN_NAME_GAMEFLAG,
				Entry.COLUMN_NAME_NAME,
				Entry.COLUMN_NAME_LOGOURL,
				Entry.COLUMN_NAME_CHANNEL,
				Entry.COLUMN_NAME_VERSION,
				Entry.COLUMN_NAME_SIZE,
				Entry.COLUMN_NAME_APKURL,
				Entry.COLUMN_NAME_PKGNAME,
				Entry.COLUMN_NAME_LOADSIZE,
				Entry.COLUMN_NAME_TOTALSIZE
          };
		
		String selection = Entry.COLUMN_NAME_GAMEFLAG + "=?";
	    String[] selectionArgs = { CommonUtil.getUniqueMapID(gid,type) };
		
		DownloadItem item=null;
		Cursor c=null;
		try {
			
			c = db.query(Entry.TABLE_NAME, // The table to query
					projection, // The columns to return
					selection, // The columns for the WHERE clause
					selectionArgs, // The values for the WHERE clause
					null, // don't group the rows
					null, // don't filter by row groups
					null // The sort order
					);
			
			if (c.moveToFirst()) {
				item = new DownloadItem();
				GeneralItemBean game;
				
				game = new GeneralItemBean();
				game.setGameid(c.getInt(c
						.getColumnIndex(Entry.COLUMN_NAME_GAMEID)));
				game.setTypename(c.getString(c
						.getColumnIndex(Entry.COLUMN_NAME_NAME)));
				game.setThumb(c.getString(c
						.getColumnIndex(Entry.COLUMN_NAME_LOGOURL)));
				
				// Channel comes from the stored column, while the branch below is chosen by the
				// caller's type.
				item.setChannel(c.getString(c
						.getColumnIndex(Entry.COLUMN_NAME_CHANNEL)));
				
				// The caller's type must be non-null here; a null makes equals throw, and the
				// catch returns null.
				if(type.equals("MM V")) {
					game.setApkname(c.getString(c
							.getColumnIndex(Entry.COLUMN_NAME_PKGNAME)));
					game.setSize(c.getString(c
							.getColumnIndex(Entry.COLUMN_NAME_SIZE)));
					game.setDefaultUrl(c.getString(c
							.getColumnIndex(Entry.COLUMN_NAME_APKURL)));
					game.setDefaultVersion(c.getString(c
							.getColumnIndex(Entry.COLUMN_NAME_VERSION)));
					item.setLoadSize(c.getLong(c.getColumnIndex(Entry.COLUMN_NAME_LOADSIZE)));
					item.setTotalSize(c.getLong(c.getColumnIndex(Entry.COLUMN_NAME_TOTALSIZE)));
					item.setChannel(c.getString(c.getColumnIndex(Entry.COLUMN_NAME_CHANNEL)));
				} else {
					setDownloadinfobean(game, item, c, type);
				}
				item.setGame(game);
			} 
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}finally{
			if(c!=null){
				c.close();
			}
		}
		return item;
	}
	
	public static DownloadItem query(int gid,String type){
		return query(String.valueOf(gid), type);
	}
	
    /**
     * Builds one DownloadInfoBean from the current row, copies progress into dItem, then attaches
     * the bean to the game's slot for the channel. A channel matching no branch still gets its
     * progress set, but the bean is attached nowhere.
     */
    private static void setDownloadinfobean(GeneralItemBean game,DownloadItem dItem,Cursor c,String type) {
			DownloadInfoBean di = new DownloadInfoBean();
			di.setApkpackage(c.getString(c
					.getColumnIndex(DownloadRightNowContract.Entry.COLUMN_NAME_PKGNAME)));
			di.setSize(c.getString(c
					.getColumnIndex(DownloadRightNowContract.Entry.COLUMN_NAME_SIZE)));
			di.setUrl(c.getString(c
					.getColumnIndex(DownloadRightNowContract.Entry.COLUMN_NAME_APKURL)));
			di.setVersions(c.getString(c
					.getColumnIndex(DownloadRightNowContract.Entry.COLUMN_NAME_VERSION)));
			dItem.setLoadSize(c.getLong(c.getColumnIndex(Entry.COLUMN_NAME_LOADSIZE)));
			dItem.setTotalSize(c.getLong(c.getColumnIndex(Entry.COLUMN_NAME_TOTALSIZE)));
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
	
}
