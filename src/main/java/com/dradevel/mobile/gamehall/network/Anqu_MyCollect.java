/*
 * Stores the user's collected games on local disk: one file holds a JSON array of game ids, and
 * one file per game holds that game's JSON. The in-memory set mGameIds mirrors the id file.
 * neesInit fills it on first use, and the add and remove paths consult it before rewriting the
 * file. Each public add or remove first updates the id list, then writes or deletes the per-game
 * file. All paths resolve under the application's files directory, which initAbsPath computes
 * lazily, so the application context must be available before any path is built.
 */
package com.dradevel.mobile.gamehall.network;

import android.text.TextUtils;
import android.util.SparseBooleanArray;

import com.dradevel.mobile.gamehall.GameHallApplication;
import com.dradevel.mobile.gamehall.bean.FastJsonHelper;
import com.dradevel.mobile.gamehall.bean.GeneralItemBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * 
 * 本地缓存 类: 保存、读取我收藏的ids 及对应的游戏对象
 */
public class Anqu_MyCollect {

    /** URL_MYGAME My_Collect 伪url */
    public static final String URL_MYGAME = "local://my_collgames";

    /** 保存在应用目录的对应文件夹 */
    public static final String CHACHE_DATA = "cache" + "_" + "/";

    /** 保存游戏对象的对应文件夹 */
    public static final String CHACHE_GAMES = CHACHE_DATA + "games" + "/";

    /** 存放游戏ids */
    public static final SparseBooleanArray mGameIds = new SparseBooleanArray();

    /** 应用绝对路径 */
    private static String CACHE_PATH;// 主目录

    /**
     * Set once mGameIds has been filled from disk, or when the id file holds an empty list; stays
     * false while the file is missing, so later calls read it again.
     */
    private static boolean IS_INIT = false;

    /** 根据ids 获取obj */
    public static ArrayList<GeneralItemBean> getGames() {
        final int[] ids = getGamesIds();
        ArrayList<GeneralItemBean> mGames;
        if (ids == null || ids.length == 0)
            mGames = null;
        else {
            mGames = new ArrayList<GeneralItemBean>();
            GeneralItemBean obj;
            for (int i = 0; i < ids.length; i++) {
                obj = getGame(ids[i]);
                if (obj != null) {
                    mGames.add(obj);
                }
            }
        }
        return mGames;
    }

    /** 获取本地收藏的ids */
    static int[] getGamesIds() {
        final long t = System.currentTimeMillis();
        final String data = readFile(getAbsMyCollectGameIdsPath());
        int[] re;
        List<Integer> storedIds;
        if (TextUtils.isEmpty(data)) {
            re = null;
        } else {
            storedIds = FastJsonHelper.getListObject(data, Integer.class);
            if (storedIds == null || storedIds.size() == 0) {
                IS_INIT = true;
                re = new int[0];
            } else {
                re = new int[storedIds.size()];
                for (int i = 0; i < re.length; i++) {
                    re[i] = storedIds.get(i);
                }
                System.out.println("Anqu_MyCollect.getGamesIds()-->" + (System.currentTimeMillis() - t));
            }
        }
        return re;
    }

    /** 保存本地收藏的ids */
    static boolean addGamesIds(int id) {
        boolean re = true;
        int[] news_ids = new int[1];
        if (!mGameIds.get(id)) {
            int[] native_ids = getGamesIds();
            if (native_ids == null)
                news_ids[0] = id;
            else {
                news_ids = new int[native_ids.length + 1];
                System.arraycopy(native_ids, 0, news_ids, 0, native_ids.length);
                news_ids[native_ids.length] = id;
            }
            final String data = FastJsonHelper.createJsonString(news_ids);
            // The id goes into the set only once it is written, so the set never holds an id that
            // the file lacks.
            re = writeFile(getAbsMyCollectGameIdsPath(), data);
            if (re)
                mGameIds.append(id, true);
        }
        return re;
    }

    /** 删除\移除本地收藏的ids */
    static boolean delGamesIds(int id) {
        if (mGameIds.get(id)) {
            int[] native_ids = getGamesIds();
            int[] news_ids = new int[native_ids.length - 1];
            for (int i = 0, j = 0; i < news_ids.length; i++, j++) {
                if (native_ids[j] == id)
                    j++;
                news_ids[i] = native_ids[j];
            }
            final String data = FastJsonHelper.createJsonString(news_ids);
            // The set is updated before the write, so a failed write leaves the file still holding
            // an id the set lacks.
            mGameIds.delete(id);
            return writeFile(getAbsMyCollectGameIdsPath(), data);
        } else {
            return true;
        }
    }

    /** 是否已经收藏 */
    public static boolean isExsit(int id) {
        // Loads the set from disk first, so the answer reflects earlier sessions.
        neesInit();
        return mGameIds.get(id);
    }

    /** 添加收藏 */
    public static boolean addCollectGame(GeneralItemBean obj) {
        boolean re;
        if (obj == null)
            re = false;
        else {
            // The result reflects only the id write; a failed saveGame does not change it.
            re = addGamesIds(obj.getGameid());
            saveGame(obj);
        }
        return re;
    }

    /** 移除收藏 */
    public static boolean delCollectGame(GeneralItemBean obj) {
        // Returns true for any non-null bean, whatever the file operations report.
        boolean re;
        if (obj == null)
            re = false;
        else {
            neesInit();
            delGamesIds(obj.getGameid());
            delGame(obj.getGameid());
            re = true;
        }
        return re;
    }

    /** 加载数据到缓存中 */
    private static void neesInit() {
        if (!IS_INIT) {
            int[] ids = getGamesIds();
            if (ids == null)
                return;
            else {
                for (int i = 0; i < ids.length; i++) {
                    mGameIds.append(ids[i], true);
                }
                IS_INIT = true;
            }
        }
    }

    /** 根据id 获取 game obj */
    static GeneralItemBean getGame(int id) {
        final String data = readFile(getAbsMyCollectGamePath(id));
        // An empty read (missing file) gives null instead of parsing.
        return !TextUtils.isEmpty(data) ? FastJsonHelper.getObject(data, GeneralItemBean.class) : null;
    }

    /** 保存 game obj到磁盘 */
    static boolean saveGame(GeneralItemBean obj) {
        boolean re;
        if (obj == null)
            re = false;
        else {
            final String data = FastJsonHelper.createJsonString(obj);
            re = writeFile(getAbsMyCollectGamePath(obj.getGameid()), data);
        }
        return re;
    }

    /** 删除game obj到磁盘文件 */
    static boolean delGame(int id) {
        // A missing file counts as success; only an exception yields false, and the result of
        // delete() is not checked.
        boolean re = false;
        try {
            final File myFile = new File(getAbsMyCollectGamePath(id));
            if (myFile.exists())
                myFile.delete();
            re = true;
        } catch (Exception e) {
        }
        return re;
    }

    /** 读取文件局内容 */
    public final static String readFile(String filePath) {
        // Any IOException, including a missing file, comes back as "" so callers test with
        // isEmpty.
        String re = "";
        try {
            re = org.apache.commons.io.FileUtils.readFileToString(new File(filePath));
        } catch (IOException e) {
        }
        return re;
    }

    /** 保存到本地磁盘目录 */
    public final static boolean writeFile(String filePath, String content) {
        boolean re = false;
        try {
            final File mHtFile = new File(filePath);
            final String dirpath = mHtFile.getParent();// 获取目录字符
            final File dirFile = new File(dirpath);
            // Creates the parent folders (such as cache_/games/) before writing, since the first
            // save has nowhere to go.
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            org.apache.commons.io.FileUtils.write(mHtFile, content);
            re = true;
        } catch (IOException e) {
            re = false;
        }
        return re;
    }

    /** 获取绝对路径 */
    public static String getAbsMyCollectGameIdsPath() {
        initAbsPath();
        return (CACHE_PATH + getMyCollectGameIdsPath());
    }

    /** 获取绝对路径 */
    public static String getAbsMyCollectGamePath(int gameid) {
        initAbsPath();
        // E.g. game 42 maps to <files dir>/cache_/games/42.
        return (CACHE_PATH + getMyCollectGamePath(gameid));
    }

    private static String getMyCollectGameIdsPath() {
        // The id file name comes from the pseudo URL through the HTTP cache naming, placed under
        // cache_/.
        return new StringBuilder().append(CHACHE_DATA).append(Anqu_HttpCache.generatorUrlName(URL_MYGAME)).toString();
    }

    private static String getMyCollectGamePath(int gameid) {
        return new StringBuilder().append(CHACHE_GAMES).append(gameid).toString();
    }

    private static void initAbsPath() {
        if (TextUtils.isEmpty(CACHE_PATH)) {
            final File cacahe_path = GameHallApplication.getGlobeContext().getFilesDir();// 获取目录
            final String tempPath = cacahe_path.getAbsolutePath();
            // Adds a trailing slash only when missing, so the relative paths can be appended
            // directly.
            if (tempPath.endsWith("/")) {
                CACHE_PATH = tempPath;
            } else {
                CACHE_PATH = new StringBuilder().append(tempPath).append("/").toString();
            }
        }
    }

}
