/*
 * Asks a server for the latest build of the app and opens the update dialog when that build is
 * newer than both the installed version and a stored version code. UP_APP saves the context in a
 * static field and starts the request only if the auto-update setting is on. The asynchronous
 * callback then passes the update data and that saved context to onLoadJsonSuccess.
 */
package com.dradevel.mobile.gamehall.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.widget.Toast;

import com.dradevel.mobile.gamehall.GameHallApplication;
import com.dradevel.mobile.gamehall.bean.BeanParent;
import com.dradevel.mobile.gamehall.bean.GeneralDataList;
import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.network.Anqu_HttpClient;
import com.dradevel.mobile.gamehall.network.Anqu_HttpListener;
import com.dradevel.mobile.ui.dialog.ShowUpDialog;

public class UpdateAPPUtil {

    public AlertDialog dialog_parente;
    public static Context context;

    public static void UP_APP(Context content) {

        // Stored statically because the callback in checkAppVersion reads it later; a second
        // UP_APP call before the reply arrives replaces it.
        context = content;
        boolean isOpen = SettingsUtil.isAutoupdataMyAPP();
        if (isOpen) {
            checkAppVersion();
        }

    }


    private static void checkAppVersion() {
        Anqu_HttpClient.upAppMyself(new Anqu_HttpListener() {
            @Override
            public void onResult(BeanParent result) {

                if (result.isSucess()) {
                    GeneralDataList.UpdataList response = (GeneralDataList.UpdataList) result;

                    if (response != null) {
                        if (response.getData() != null) {

                            onLoadJsonSuccess(response.getData(), context);
                            AnquLog.Log_V("UP_APP_Util", "UP_APP_Util--" + response.getData());
                        }
                    }
                } else {
                    Toast.makeText(context, "网络连接目前不可用，请稍后再试", Toast.LENGTH_SHORT).show();
                }

            }
        }, GameHallApplication.getMetaDataValue("UMENG_CHANNEL", null));
    }

    public static void onLoadJsonSuccess(GeneralItemBean.AppUpdateBean resultObject, Context context) {
        // The stored version code is read as text and parsed below with Integer.valueOf, which
        // throws NumberFormatException for non-numeric text; a missing key gives "0".
        String local_code = SharedPreferencesUtil.getSharedPreferences().readStr("up_vsion", "0");
        PackageInfo packageInfo = AndroidUtils.getAppPackageInfo(context);
        if (packageInfo != null) {
            int versionCode_app = packageInfo.versionCode;
            // Example: installed 5 and server 7 with stored "6" shows the dialog; with stored "7"
            // the second test fails, so the else branch sets isnewapp to true instead.
            if (versionCode_app < resultObject.getVersion_code() && resultObject.getVersion_code() > Integer.valueOf(local_code)) {
                ShowUpDialog.showUpDialog(context, resultObject.getApp_file(), resultObject.getVersion_name(), resultObject.getDescription(), resultObject.getVersion_code());
            } else {
                GameHallApplication.setParamValue("isnewapp", true);
            }
        }
    }

    public static void onLoadPushUpdataNew(String version, Context context) {
        UP_APP(context);
    }
}
