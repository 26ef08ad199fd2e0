/*
 * Keeps one private preferences file behind a lazily created singleton, with typed read and write
 * helpers. The file handle sp and its editor are static, so the instance methods and the static
 * gift-flag helpers share them. The constructor fills them, and the two static helpers fill them
 * themselves if the singleton was never made. Every write goes through the shared editor and
 * commit, which writes to disk synchronously. Objects are stored by Java-serialising them and
 * saving the Base64 text as a string.
 */
package com.dradevel.mobile.gamehall.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dradevel.mobile.gamehall.GameHallApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 *
 * @Description: SharedPreferences的封装类，提供读写方法.
 * 
 */
public class SharedPreferencesUtil {
    private static final String appPrefs = "Anqu_Gamehall"; // sharepreference文件变量
    private static final int MODE = Context.MODE_PRIVATE; // sharepreference文件打开方式
    private static SharedPreferencesUtil sharedUtils;
    private static SharedPreferences sp;
    private static SharedPreferences.Editor editor;
    private String getStr;

    /**
     * Synchronized so two threads can't both see null and build two instances. Instance methods
     * read sp and editor without a null check, so callers must reach them through here.
     */
    public synchronized static SharedPreferencesUtil getSharedPreferences() {
        if (sharedUtils == null) {
            sharedUtils = new SharedPreferencesUtil(GameHallApplication.getGlobeContext());
        }
        return sharedUtils;
    }

    private SharedPreferencesUtil(Context ctx) {
        sp = ctx.getSharedPreferences(appPrefs, MODE);
        // This single editor is reused by every write in the class.
        editor = sp.edit();
    }

    public  SharedPreferences getSP() {
        return  sp;
    }

    /**
     * 保存当前是否有新礼包
     */
    public static boolean putGiftNew(boolean isNewGift) {
        // This static path builds sp and editor itself when getSharedPreferences() has not yet
        // run, so it works before the singleton exists.
        if (editor == null) {
            sp = GameHallApplication.getGlobeContext().getSharedPreferences(appPrefs, MODE);
            editor = sp.edit();
        }
        editor.putBoolean(gift_new,isNewGift);
       return editor.commit();
    }

    /**
     * 获取是否有新礼包
     * @return false表示没有新礼包，true表示有
     */
    public boolean getGiftNew() {
        return  sp.getBoolean(gift_new,false);
    }

    /**
     * 获取是否有新礼包
     * @return false表示没有新礼包，true表示有
     */
    public static boolean isGiftNew() {
        // Only sp is filled here, which is all a read needs; a missing key reads as false.
        if (sp == null) {
            sp = GameHallApplication.getGlobeContext().getSharedPreferences(appPrefs, MODE);
        }
        return  true == sp.getBoolean(gift_new, false);
    }

    /**
     * 保存boolean类型到sp
     */
    public boolean saveBool(String paramName, Boolean paramValue) {
        editor.putBoolean(paramName, paramValue);
        return editor.commit();
    }

    /**
     * 从sp中读取boolean类型
     */
    public boolean readBool(String paramName, boolean dfaultBool) {
        return sp.getBoolean(paramName, dfaultBool);
    }

    public boolean readBool(String paramName) {
        return sp.getBoolean(paramName, false);
    }

    public static final String downloadBookCoverKey = "isCheckedCover";//是否显示封面

    /**
     * Unlike readBool, an absent key reads as true here, so a never-saved key means yes.
     */
    public boolean isLoadPicCover(String paramName) {
        return sp.getBoolean(paramName, true);
    }


    /*是否有新礼包*/
    public static final String gift_new = "gift_new";

    /**
     * 保存一个字符串到sp
     */
    public void saveStr(String paramName, String paramValue) {
        editor.putString(paramName, paramValue);
        editor.commit();
    }

    /**
     * 从sp中读取一个字符串
     */
    public String readStr(String paramName, String defaultStr) {
        // getString throws ClassCastException when the key holds a non-string value; the catch
        // turns that, or any other failure, into defaultStr.
        try {
            getStr = sp.getString(paramName, defaultStr);
        } catch (Exception e) {
            getStr = defaultStr;
        }
        return getStr;
    }

    public void register(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        sp.registerOnSharedPreferenceChangeListener(listener);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }
    
    public void putLong (String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }
    
    /**
     * An absent key reads as 0 here and in getInt and getFloat; use readLong when 0 is a
     * meaningful stored value.
     */
    public long getLong(String key) {
        return sp.getLong(key, 0);
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public void putFloat(String key, float value) {
        editor.putFloat(key, value);
        editor.commit();
    }
    public float getFloat(String key) {
        return sp.getFloat(key, 0);
    }
 
    /**
     * 从sp中读取一个long
     */
    public long readLong(String paramName, long defValue) {
        return sp.getLong(paramName, defValue);
    }
    
    /**
     * 保存一个long到sp
     */
    public void saveLong(String paramName, long defValue) {
        editor.putLong(paramName, defValue);
        editor.commit();
    }
    
    //　把对象转为　ＢＡＳＥ６４字符窜存储起来
    public  void saveObjectStream(String key,Object object){
		// ObjectOutputStream needs object and every field it reaches to be Serializable, or
		// writeObject throws and the catch runs. The string is saved only when the encoded text is
		// non-empty.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(object);
			String accountBase64=new String(AnquBase64.encode(baos.toByteArray()));
			if(accountBase64 != null && !accountBase64.equals("")) {
				saveStr(key, accountBase64);
			}
		} catch (Exception e) {
			saveStr("account", "");
		}

	}
    //　把　ＢＡＳＥ６４字符窜   转为　 　object
    public  Object readObjectFromStream(String objString){
    	// objString is the stored Base64 text, not a key, so read it first with readStr. A null
    	// decode result, a corrupt stream or a class that can't be found all give null.
    	byte[] base64Bytes=AnquBase64.decode(objString);
    	Object object=null;
    	if(base64Bytes!=null){
        	ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
        	 try {
        		 ObjectInputStream ois = new ObjectInputStream(bais);
				object=ois.readObject();
			} catch (StreamCorruptedException e) {
					e.printStackTrace();
					object=null;
			} catch (IOException e) {
					e.printStackTrace();
					object=null;
			} catch (ClassNotFoundException e) {
					e.printStackTrace();
					object=null;
			}
    	}
         return object;
    }
}
