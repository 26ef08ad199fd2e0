/*
 * Stores game download records in one SQLite table and reads them back, using the shared helper in
 * ConstantConfig.dbHelper. Entry names the columns, and SQL holds the create and drop statements
 * for that table. insert, update, the delete overloads and the single-game query all find rows
 * through the gflag column, built by CommonUtil from the game and channel. One channel string
 * keeps its download data in the bean's own fields. The other four known channels pack it into a
 * DownloadInfoBean stored on the matching per-channel slot, and the reads reverse that mapping.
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
import com.dradevel.mobile.gamehall.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public final class MyGamesContract {

    public MyGamesContract() {
    }

    /**
     * Column names for the table. BaseColumns adds _ID and _COUNT, and only _ID appears in the
     * create statement.
     */
    public static abstract class Entry implements BaseColumns {
        public static final String TABLE_NAME = "RemindUpgrade";
        /**
         * The lookup key. Every WHERE clause in this class matches on this column alone.
         */
        public static final String COLUMN_NAME_GAMEFLAG = "gflag";
        public static final String COLUMN_NAME_GAMEID = "gid"; // 游戏ID
        public static final String COLUMN_NAME_NAME = "name"; // 游戏名
        public static final String COLUMN_NAME_LOGOURL = "logoUrl"; // 游戏logo url
        public static final String COLUMN_NAME_CHANNEL = "channel"; // 下载渠道
        public static final String COLUMN_NAME_VERSION = "version"; // 游戏版本号
        public static final String COLUMN_NAME_SIZE = "size"; // 游戏大小
        public static final String COLUMN_NAME_APKURL = "apkUrl"; // 游戏apk下载地址
        public static final String COLUMN_NAME_PKGNAME = "pkgName";
        public static final String COLUMN_NAME_GAMETYPE = "gametype";
        /**
         * Declared TEXT like the other columns. The query methods read it back with Cursor.getInt,
         * which relies on SQLite converting the stored text to a number.
         */
        public static final String COLUMN_NAME_IGNOREUPDATE = "ignoreUpdate";
    }

    public static abstract class SQL {
        private static final String TEXT_TYPE = " TEXT";
        private static final String COMMA_SEP = ",";

        /**
         * _ID is INTEGER PRIMARY KEY, an alias of the rowid, so SQLite assigns it when insert
         * leaves it out. All eleven other columns have TEXT affinity, so numeric values such as
         * gid and size are stored as text.
         */
        public static final String SQL_CREATE_ENTRIES =
                "CREATE TABLE " + Entry.TABLE_NAME + "("
                + Entry._ID + " INTEGER PRIMARY KEY,"
                + Entry.COLUMN_NAME_GAMEFLAG + TEXT_TYPE + COMMA_SEP
                + Entry.COLUMN_NAME_GAMEID + TEXT_TYPE +  COMMA_SEP
                + Entry.COLUMN_NAME_NAME + TEXT_TYPE + COMMA_SEP
                + Entry.COLUMN_NAME_LOGOURL + TEXT_TYPE + COMMA_SEP
                + Entry.COLUMN_NAME_CHANNEL + TEXT_TYPE + COMMA_SEP
                + Entry.COLUMN_NAME_VERSION + TEXT_TYPE + COMMA_SEP
                + Entry.COLUMN_NAME_SIZE + TEXT_TYPE + COMMA_SEP
                + Entry.COLUMN_NAME_APKURL + TEXT_TYPE + COMMA_SEP
                + Entry.COLUMN_NAME_PKGNAME + TEXT_TYPE + COMMA_SEP
                + Entry.COLUMN_NAME_GAMETYPE + TEXT_TYPE +COMMA_SEP
                + Entry.COLUMN_NAME_IGNOREUPDATE + TEXT_TYPE
                + ")";

        /**
         * IF EXISTS makes the drop succeed when the table is absent, so it can run ahead of
         * SQL_CREATE_ENTRIES when rebuilding the schema.
         */
        public static final String SQL_DELETE_ENTRIES =
                "DROP TABLE IF EXISTS " + Entry.TABLE_NAME;
    }

    /**
     * Returns the row id from SQLiteDatabase.insert, which is -1 on failure. It also returns -1
     * without writing anything when query already finds a row for this game id and channel, so -1
     * covers both cases.
     */
    public static long insert(GeneralItemBean game, String channel) {
        // The lookup sees the caller's original channel value, because null is only replaced by an
        // empty string on the next step.
        GeneralItemBean result = query(game.getGameid(), channel);
        if(result != null)
            return -1;

        // Keeps the equals checks below from throwing. An empty or unrecognized channel matches no
        // branch, so version, size, apkUrl and pkgName stay NULL in the row.
        channel = channel==null ? "" : channel;
        GameHallDbHelper dbHelper = ConstantConfig.dbHelper;
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The key is built here with getUniqueID from the whole bean, but query and delete build
        // theirs with getUniqueMapID from the id and channel. Those lookups only find this row
        // when both produce the same string.
        values.put(Entry.COLUMN_NAME_GAMEFLAG, CommonUtil.getUniqueID(game, channel));
        values.put(Entry.COLUMN_NAME_GAMEID, game.getGameid());
        values.put(Entry.COLUMN_NAME_NAME, game.getTypename());
        values.put(Entry.COLUMN_NAME_LOGOURL, game.getThumb());
        values.put(Entry.COLUMN_NAME_CHANNEL, channel);
        values.put(Entry.COLUMN_NAME_GAMETYPE, game.getGame_type());
        // Each known channel copies version, size, url and package from its own DownloadInfoBean.
        // The bean for the matched channel must be non-null, or the getter chain throws.
        if(channel.equals("360 V")) {
            values.put(Entry.COLUMN_NAME_VERSION, game.getDownInfo360().getVersions());
            values.put(Entry.COLUMN_NAME_SIZE, game.getDownInfo360().getSize());
            values.put(Entry.COLUMN_NAME_APKURL, game.getDownInfo360().getUrl());
            values.put(Entry.COLUMN_NAME_PKGNAME, game.getDownInfo360().getApkpackage());
        } else if (channel.equals("Anqu V")) {
            values.put(Entry.COLUMN_NAME_VERSION, game.getDownInfoAnqu().getVersions());
            values.put(Entry.COLUMN_NAME_SIZE, game.getDownInfoAnqu().getSize());
            values.put(Entry.COLUMN_NAME_APKURL, game.getDownInfoAnqu().getUrl());
            values.put(Entry.COLUMN_NAME_PKGNAME, game.getDownInfoAnqu().getApkpackage());
        } else if (channel.equals("Baidu V")) {
            values.put(Entry.COLUMN_NAME_VERSION, game.getDownInfoBaidu().getVersions());
            values.put(Entry.COLUMN_NAME_SIZE, game.getDownInfoBaidu().getSize());
            values.put(Entry.COLUMN_NAME_APKURL, game.getDownInfoBaidu().getUrl());
            values.put(Entry.COLUMN_NAME_PKGNAME, game.getDownInfoBaidu().getApkpackage());
        } else if(channel.equals("官方 V")) {
            values.put(Entry.COLUMN_NAME_VERSION, game.getDownInfoFormal().getVersions());
            values.put(Entry.COLUMN_NAME_SIZE, game.getDownInfoFormal().getSize());
            values.put(Entry.COLUMN_NAME_APKURL, game.getDownInfoFormal().getUrl());
            values.put(Entry.COLUMN_NAME_PKGNAME, game.getDownInfoFormal().getApkpackage());
        } else if (channel.equals("MM V")) {
            // This channel's data lives on the bean itself (default version, size, default url,
            // apk name). Both query methods read it back into the same fields.
            values.put(Entry.COLUMN_NAME_VERSION, game.getDefaultVersion());
            values.put(Entry.COLUMN_NAME_SIZE, game.getSize());
            values.put(Entry.COLUMN_NAME_APKURL, game.getDefaultUrl());
            values.put(Entry.COLUMN_NAME_PKGNAME, game.getApkname());
        }
        values.put(Entry.COLUMN_NAME_IGNOREUPDATE, game.getIgnoreUpdate());

        // ContentValues always holds several entries here, so the null nullColumnHack is never
        // needed.
        return db.insert(Entry.TABLE_NAME, null, values);
    }


    /**
     * Deletes the rows whose gflag equals the key from getUniqueMapID and returns how many were
     * removed, which is 0 when none match.
     */
    public static int delete(String gameid, String channel) {
        GameHallDbHelper dbHelper = ConstantConfig.dbHelper;
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        String selections = Entry.COLUMN_NAME_GAMEFLAG + "=?";
        String gflag = CommonUtil.getUniqueMapID(gameid, channel);
        String[] selectionArgs = {gflag};

        return db.delete(Entry.TABLE_NAME, selections, selectionArgs);
    }

    /**
     * Converts the id to text and delegates, so 42 is handled exactly as "42".
     */
    public static int delete(int gameid, String channel) {
        return delete(String.valueOf(gameid), channel);
    }

    /**
     *  这个方法慎用，按gflag删除RemindUpgrade表中的记录
     */
    public static int delete(String gflag) {
        // Uses the given gflag as is, without building a key. The caller must pass the exact
        // string that insert stored.
        GameHallDbHelper dbHelper = ConstantConfig.dbHelper;
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        String selections = Entry.COLUMN_NAME_GAMEFLAG + "=?";
        String[] selectionArgs = {gflag};

        return db.delete(Entry.TABLE_NAME, selections, selectionArgs);
    }


    /**
     * Changes only ignoreUpdate and leaves every other column as insert wrote it. Returns the
     * number of rows changed, which is 0 when no row has this key; in that case nothing is
     * created.
     */
    public static int update(GeneralItemBean game, String channel) {
        GameHallDbHelper dbHelper = ConstantConfig.dbHelper;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(Entry.COLUMN_NAME_IGNOREUPDATE, game.getIgnoreUpdate());

        String selections = Entry.COLUMN_NAME_GAMEFLAG + "=?";
        // Builds the key with getUniqueID, the same way insert does.
        String[] selectionArgs = {CommonUtil.getUniqueID(game, channel)};

        return db.update(Entry.TABLE_NAME, values, selections, selectionArgs);
    }

    /**
     * Maps every row into a new list. With no ORDER BY, the order is whatever SQLite returns. An
     * empty table gives an empty list, never null.
     */
    public static List<GeneralItemBean> query() {
        GameHallDbHelper dbHelper = ConstantConfig.dbHelper;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(Entry.TABLE_NAME, null, null, null, null, null, null);
        List<GeneralItemBean> gameList = new ArrayList<GeneralItemBean>();

        while (cursor.moveToNext()) {
            DownloadItem downloadGame = new DownloadItem();
            GeneralItemBean game = new GeneralItemBean();
            game.setGameid(cursor.getInt(cursor.getColumnIndex(Entry.COLUMN_NAME_GAMEID)));
            game.setTypename(cursor.getString(cursor.getColumnIndex(Entry.COLUMN_NAME_NAME)));
            game.setThumb(cursor.getString(cursor.getColumnIndex(Entry.COLUMN_NAME_LOGOURL)));
            // chan is dereferenced by equals below, so a row with a NULL channel would throw.
            // insert never writes NULL here, because it stores an empty string instead.
            String chan = cursor.getString(cursor.getColumnIndex(Entry.COLUMN_NAME_CHANNEL));
            game.setChanSelected(chan);
            game.setGame_type(cursor.getString(cursor.getColumnIndex(Entry.COLUMN_NAME_GAMETYPE)));
            // Mirrors insert: this channel's columns go back into the bean's own fields rather
            // than a DownloadInfoBean.
            if(chan.equals("MM V")) {
                game.setApkname(cursor.getString(cursor.getColumnIndex(Entry.COLUMN_NAME_PKGNAME)));
                game.setSize(cursor.getString(cursor.getColumnIndex(Entry.COLUMN_NAME_SIZE)));
                game.setDefaultUrl(cursor.getString(cursor.getColumnIndex(Entry.COLUMN_NAME_APKURL)));
                game.setDefaultVersion(cursor.getString(cursor.getColumnIndex(Entry.COLUMN_NAME_VERSION)));
            } else {
                // Every other channel, including the empty one, goes through
                // setDownloadContractbean.
                setDownloadContractbean(game, cursor, chan);
            }
            game.setIgnoreUpdate(cursor.getInt(cursor.getColumnIndex(Entry.COLUMN_NAME_IGNOREUPDATE)));

            downloadGame.setGame(game);

            gameList.add(game);
        }
        // Closed once the loop has read every row, releasing the cursor's resources before the
        // list is returned.
        cursor.close();

        return gameList;
    }

    /**
     * Copies the four download columns of the current row into a new DownloadInfoBean and sets it
     * on the slot for the matching channel. For an empty or unknown channel the bean is built but
     * attached to nothing, so the game keeps whatever slots a new GeneralItemBean has.
     */
    private static void setDownloadContractbean(GeneralItemBean game, Cursor cursor, String channel) {
        DownloadInfoBean downloadInfoBean = new DownloadInfoBean();
        downloadInfoBean.setApkpackage(cursor.getString(cursor.getColumnIndex(Entry.COLUMN_NAME_PKGNAME)));
        downloadInfoBean.setSize(cursor.getString(cursor.getColumnIndex(Entry.COLUMN_NAME_SIZE)));
        downloadInfoBean.setUrl(cursor.getString(cursor.getColumnIndex(Entry.COLUMN_NAME_APKURL)));
        downloadInfoBean.setVersions(cursor.getString(cursor.getColumnIndex(Entry.COLUMN_NAME_VERSION)));

        if(channel.equals("360 V")) {
            game.setDownInfo360(downloadInfoBean);
        } else if (channel.equals("Anqu V")) {
            game.setDownInfoAnqu(downloadInfoBean);
        } else if (channel.equals("Baidu V")) {
            game.setDownInfoBaidu(downloadInfoBean);
        } else if(channel.equals("官方 V")) {
            game.setDownInfoFormal(downloadInfoBean);
        }
    }

    /**
     *  根据游戏id和渠道判断数据库里面是否游戏的记录，如果存在则返回该记录，不存在返回null
     */
    public static GeneralItemBean query(String gameid, String channel) {
        // Reads only the first row that matches the key; any further rows with the same gflag are
        // ignored.
        GameHallDbHelper dbHelper = ConstantConfig.dbHelper;
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String selections = Entry.COLUMN_NAME_GAMEFLAG + "=?";
        String gflag = CommonUtil.getUniqueMapID(gameid, channel);
        String[] selectionArgs = {gflag};
        Cursor cursor = db.query(Entry.TABLE_NAME, null, selections, selectionArgs, null, null, null);

        if(cursor.moveToFirst()) {
            GeneralItemBean game = new GeneralItemBean();
            game.setGameid(cursor.getInt(cursor.getColumnIndex(Entry.COLUMN_NAME_GAMEID)));
            game.setTypename(cursor.getString(cursor.getColumnIndex(Entry.COLUMN_NAME_NAME)));
            game.setThumb(cursor.getString(cursor.getColumnIndex(Entry.COLUMN_NAME_LOGOURL)));
            // Takes the channel from the argument rather than from the stored channel column.
            game.setChanSelected(channel);
            game.setGame_type(cursor.getString(cursor.getColumnIndex(Entry.COLUMN_NAME_GAMETYPE)));
            // channel is dereferenced here, so this overload needs a non-null channel. The int
            // overload checks for null before calling it.
            if(channel.equals("MM V")) {
                game.setApkname(cursor.getString(cursor.getColumnIndex(Entry.COLUMN_NAME_PKGNAME)));
                game.setSize(cursor.getString(cursor.getColumnIndex(Entry.COLUMN_NAME_SIZE)));
                game.setDefaultUrl(cursor.getString(cursor.getColumnIndex(Entry.COLUMN_NAME_APKURL)));
                game.setDefaultVersion(cursor.getString(cursor.getColumnIndex(Entry.COLUMN_NAME_VERSION)));
            } else {
                setDownloadContractbean(game, cursor, channel);
            }
            game.setIgnoreUpdate(cursor.getInt(cursor.getColumnIndex(Entry.COLUMN_NAME_IGNOREUPDATE)));

            // The cursor is closed on both the found and the not-found paths before returning.
            cursor.close();
            return game;
        }
        cursor.close();
        return null;
    }

    /**
     * A null channel returns null without opening the database, which is the same result as a
     * missing row.
     */
    public static GeneralItemBean query(int gameid, String channel) {
        if(channel==null) {
            return null;
        }
        return query(String.valueOf(gameid), channel);
    }


}
