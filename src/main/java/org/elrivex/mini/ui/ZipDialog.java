/*
 * Shows a bottom-docked progress dialog while a downloaded game package is unpacked in two stages
 * and then handed to the system installer. ZipUtil reports through updateProgress and unzipSucc,
 * which post messages so that the views are changed on the handler's thread. Stage 1 ends by
 * checking the extracted data file against the MD5 in the decoded config; a match starts stage 2,
 * which extracts that file to the config's copy path. Stage 2 ends by closing the dialog and
 * installing the APK. A shared TagClass flag set on cancel or dismiss keeps install from starting.
 */
package org.elrivex.mini.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.Constant;
import com.dradevel.mobile.gamehall.bean.ConfigBean;
import com.dradevel.mobile.gamehall.bean.DownloadInfoBean;
import com.dradevel.mobile.gamehall.bean.GameBeans;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.utils.DecodeUtils;
import com.dradevel.mobile.gamehall.utils.Md5FileUtil;
import com.dradevel.mobile.gamehall.utils.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;

public class ZipDialog extends Dialog implements ProgressCallback, View.OnClickListener, DialogInterface.OnCancelListener, DialogInterface.OnDismissListener{

	/**
	 * Message code for progress updates; code 2 (finish and install) and code 3 (reset progress)
	 * appear as literals.
	 */
	public static final int TAG = 1;

	GameBeans.Game game;
	ProgressBar progress;
	TextView zipTxt, progressTxt;
	View cancelBtn;
	Context ctx;
	ZipDialog zipDialog;
	/**
	 * Passed to both ZipUtil calls and read by install. Nothing resets it, so once true it stays
	 * true for this dialog.
	 */
	TagClass tcClass = new TagClass();

	/**
	 * Created when the dialog is constructed, so it handles messages on the constructing thread's
	 * looper; constructing on a thread without a looper throws.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case TAG:
				Bundle data = msg.getData();
				long tempSize = data.getLong("tempSize");
				long fileSize = data.getLong("fileSize");
				int pro = data.getInt("pro");
				int tag = data.getInt("tag");
				zipDialog.upProgress(tempSize, fileSize, pro, tag);
				break;
			// Stage 2 is done: close the dialog if it is still visible, ignoring any failure, then
			// install the APK extracted by stage 1.
			case 2:
				if(zipDialog.isShowing()){
					try {
						cancel();
					} catch (Exception e) {
					}
				}
				String apkPath = Constant.ZIP_PATH + ((DownloadInfoBean) game.getDownload().get(0)).getApkpackage() + "/" + "application.apk";
				install(apkPath);
				break;
			case 3:
				progress.setProgress(0);
				progressTxt.setText("0%");
				break;
			}
		}
	};

	public ZipDialog(Context context, GameBeans.Game game) {
		super(context, R.style.nt_fullsreen_dialog);
		this.game = game;
		ctx = context;

		setContentView(R.layout.unzip);
		Window window = getWindow();

		WindowManager.LayoutParams lp = window.getAttributes();

		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		window.setGravity(Gravity.BOTTOM);
		lp.x = 0;
		lp.y = 0;

		window.setAttributes(lp);

		progress = (ProgressBar)findViewById(R.id.progress);
		zipTxt = (TextView)findViewById(R.id.zipTxt);
		progressTxt = (TextView)findViewById(R.id.progressTxt);
		cancelBtn = findViewById(R.id.cancelBtn);
		cancelBtn.setOnClickListener(this);
		setOnCancelListener(this);
		setOnDismissListener(this);
		setCancelable(true);

		zipDialog = this;
	}

	/**
	 * Returns at once because extraction runs on a new thread; an IOException is only printed.
	 */
	public void beginUnZip(){
		new Thread(){
			@Override
			public void run() {
				try {
					ZipUtil.uncompressZip(game.getLocaldownPath(game, game.getChanSelected()), Constant.ZIP_PATH + ((DownloadInfoBean) game.getDownload().get(0)).getApkpackage()+"/", 
							ZipDialog.this, 1, tcClass);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public void install(String apkPath) {
		if(tcClass.isFlag()){
			return;
		}
		// Opens the system installer with ACTION_VIEW and the APK MIME type;
		// FLAG_ACTIVITY_NEW_TASK allows starting it from a non-Activity Context.
		Uri uri = Uri.fromFile(new File(apkPath));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}


	/**
	 * Can be called off the handler's thread, so the values travel in a Bundle to the handler
	 * instead of touching views here.
	 */
	@Override
	public void updateProgress(final long tempSize, final long fileSize, final int pro, final int tag) {
		Message msg = handler.obtainMessage();
		msg.what = TAG;
		Bundle bundle = new Bundle();
		bundle.putLong("tempSize", tempSize);
		bundle.putLong("fileSize", fileSize);
		bundle.putInt("pro", pro);
		bundle.putInt("tag", tag);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	public void upProgress(long tempSize, long fileSize, int pro, int tag){
		// Converts bytes to MB with two decimals, rounded half up: 1572864 bytes becomes 1.50, and
		// 10485760 becomes 10.00.
		BigDecimal doneMb = new BigDecimal((Float.valueOf(tempSize)/(float) (1024 * 1024)));  
		doneMb =  doneMb.setScale(2,BigDecimal.ROUND_HALF_UP);

		BigDecimal totalMb = new BigDecimal((Float.valueOf(fileSize)/(float) (1024 * 1024)));  
		totalMb =  totalMb.setScale(2,BigDecimal.ROUND_HALF_UP);

		progress.setProgress(pro);
		zipTxt.setText("正在解压数据包: "+doneMb+"MB/"+totalMb+"MB");
		progressTxt.setText(pro+"%");
	}

	@Override
	public void unzipSucc(int tag) {
		// tag为1：下载包已解压，校验data后再解压data
		if(tag == 1){
			handler.sendEmptyMessage(3);
			File config = new File(Constant.ZIP_PATH + ((DownloadInfoBean) game.getDownload().get(0)).getApkpackage() + "/config");
			final ConfigBean configBean = DecodeUtils.decodeConfig(config);
			// A config that can't be decoded, a null MD5 or an MD5 mismatch each end here without
			// stage 2 or install, and nothing in this class closes the dialog.
			if(configBean == null){
				return;
			}
			File dataFile = new File(Constant.ZIP_PATH + ((DownloadInfoBean) game.getDownload().get(0)).getApkpackage() + "/data");
			String md5 = Md5FileUtil.getFileMD5(dataFile);
			if(md5 == null){
				return;
			}
			if(md5.equals(configBean.getDatamd5())){
				new Thread(){
					@Override
					public void run() {
						try {
							ZipUtil.uncompressZip(Constant.ZIP_PATH + ((DownloadInfoBean) game.getDownload().get(0)).getApkpackage() + "/data", 
									configBean.getDatato().getCopyPath(), ZipDialog.this, 2, tcClass);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}.start();
			}
		}else if(tag == 2){
			handler.sendEmptyMessage(2);
		}
	}

	@Override
	public void onClick(View v) {
		// The flag is set before cancel(), so install sees it even when a stage-2 completion
		// message is already queued.
		if (v.getId() == R.id.cancelBtn) {
			if(this!=null && isShowing()){
				try {
					tcClass.setFlag(true);
					cancel();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		tcClass.setFlag(true);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		tcClass.setFlag(true);
	}

	public class TagClass{

		boolean flag = false;

		public boolean isFlag() {
			return flag;
		}

		public void setFlag(boolean flag) {
			this.flag = flag;
		}
	}
}
