/*
 * Shows a one-time download dialog for a game described in the bundled asset file down_config.
 * showDialog checks a first-run flag kept in the wap_setting SharedPreferences, reads the asset
 * into a string, parses it as JSON into a GeneralItemBean and then builds the dialog. An empty or
 * unreadable asset, or a parse that yields null, clears the flag without showing anything. The
 * static isShow field stops a second dialog from opening while one is up, and both dialog buttons
 * clear the flag and reset isShow.
 */
package com.dradevel.mobile.gamehall.wrap;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.GameHallApplication;
import com.dradevel.mobile.gamehall.MainActivity;
import com.dradevel.mobile.gamehall.bean.FastJsonHelper;
import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.comment.ImageConfig;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.utils.CommonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;

public class ApkHelp {

    private static final String name = "wap_setting";
    private static final String key_isfirst = "wap_setting_isfirst";
    private static final String key_pack = "wap_setting_package";
    /**
     * Set when a dialog is shown and cleared only by the two button handlers, so a repeated
     * showDialog call while the dialog is open returns early.
     */
    private static boolean isShow = false;

    public static final void startCheckConfig(){
    	/**do nothing**/
    }

    /**
     * Creates and shows a dialog on the given activity, so it must be called on the UI thread
     * while the activity is alive.
     */
    public static final void showDialog(final MainActivity activity) {
        if (isFirst()) {
            String parse = getAssetsString();
            if (TextUtils.isEmpty(parse)) {
                setHasIn(); // 没有配置时不再提示
            } else {
                GeneralItemBean game = getAssetsGame(parse);
                if (game == null) {
                    setHasIn(); // 配置解析失败时不再提示
                } else {
                    showDialogFirstIn(activity, game);
                }
            }
        }
    }

    private static final void showDialogFirstIn(final MainActivity activity, final GeneralItemBean game) {
        if (isShow) {
            return;
        }

        isShow = true;

        // 提示提示框的内容
        final AlertDialog dlg = new AlertDialog.Builder(activity).create();
        // Not cancelable, so the back key and touches outside do not dismiss it; only the two
        // buttons close it, and they are what reset isShow and the first-run flag.
        dlg.setCancelable(false);
        // show() must come before setContentView because AlertDialog installs its own layout when
        // first shown, which would replace content set earlier; the findViewById calls below
        // depend on this order.
        dlg.show();
        // 使用dlg.setContentView替换整个对话框的布局
        // 此处设置自定义的布局
        dlg.setContentView(R.layout.dialog_download_game);
        TextView textView = (TextView) dlg.findViewById(R.id.dialog_game_name);
        textView.setText(game.getTypename());
        textView = (TextView) dlg.findViewById(R.id.dialog_tilte);
        textView.setText("正在下载");
        textView = (TextView) dlg.findViewById(R.id.dialog_game_star);
        textView.setText(game.getGrade() + "分");
        
        textView = (TextView) dlg.findViewById(R.id.dialog_game_type);
        textView.setText(game.getGame_type());
        
        BigDecimal bd = CommonUtil.DecimalMethod(game);
        
        textView = (TextView) dlg.findViewById(R.id.dialog_game_size);
        textView.setText(bd+"M");

        ImageView img = (ImageView) dlg.findViewById(R.id.dialog_game_icon);
        // Universal Image Loader fetches the thumbnail asynchronously and places it in the icon
        // view with the shared list-icon options.
        ImageLoader.getInstance().displayImage(game.getThumb(), img, ImageConfig.img_list_item_icon);

        dlg.findViewById(R.id.dialog_btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing false makes isFirst return false on later calls, so showDialog stops
                // offering the dialog.
                setHasIn();
                dlg.cancel();
                isShow = false;
            }
        });
        // This is the same view the click handler was attached to, fetched again to set its label.
        TextView v = (TextView) dlg.findViewById(R.id.dialog_btn_left);
        v.setText("知道了");

        dlg.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
                setHasIn();
                isShow = false;
            }
        });

    }

    /**
     * A missing key reads as true, so a fresh install with no stored value counts as a first run.
     */
    private static final boolean getSetBoolean(String key) {
        return GameHallApplication.getGlobeContext().getSharedPreferences(name, Context.MODE_PRIVATE).getBoolean(key, true);
    }

    private static final boolean setPreBoolean(String key, boolean value) {
        SharedPreferences sharedPreferences = GameHallApplication.getGlobeContext().getSharedPreferences(
                name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously and returns whether the write succeeded; setHasIn passes
        // that result back to its caller.
        return editor.commit();
    }

    private static final String getSetString(String key) {
        return GameHallApplication.getGlobeContext().getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, "");
    }

    private static final boolean setPreString(String key, String value) {
        SharedPreferences sharedPreferences = GameHallApplication.getGlobeContext().getSharedPreferences(
                name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public static final boolean isFirst() {
    	// With the switch off, no preference is read and showDialog never shows anything.
    	if(!ApkHelpConfig.IS_CHECK_DOWNCONFIG){
			return false;
		}
        return getSetBoolean(key_isfirst);
    }

    public static final boolean setHasIn() {
        return setPreBoolean(key_isfirst, false);
    }

    /**
     * Returns the whole asset as text, or "" when it cannot be opened or read, because IOException
     * is caught and only printed; showDialog treats "" as no configuration.
     */
    public static final String getAssetsString() {
        String fileName = "down_config";
        String parse = "";
        try {
            InputStream inputStream = GameHallApplication.getGlobeContext().getAssets().open(fileName);
            if (inputStream != null) {
                // Copies in 1024-byte chunks until read returns -1; a 2500-byte file takes reads
                // of 1024, 1024 and 452 bytes.
                byte[] data = new byte[1024];
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                int len = -1;
                while ((len = inputStream.read(data)) != -1) {
                    outputStream.write(data, 0, len);
                }
                // The bytes are decoded with the platform default charset.
                parse = outputStream.toString();
                inputStream.close();
                outputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return parse;
    }

    /**
     * Returns whatever FastJsonHelper produces; showDialog takes a null result as a failed parse
     * and marks the dialog as done.
     */
    public static final GeneralItemBean getAssetsGame(String parse) {
        return FastJsonHelper.getObject(parse, GeneralItemBean.class);
    }
}
