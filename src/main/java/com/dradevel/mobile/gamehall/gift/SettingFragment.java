/*
 * Runs the settings screen: nine SwitchButton toggles mirror boolean flags in SettingsUtil, and
 * tappable rows open a download-count dialog, a feedback screen, an about screen, or clear the
 * cache. On each resume a worker thread adds up the sizes of the ZIP_PATH and apkPath directories
 * and subtracts the files that belong to active or finished downloads. It posts the result to
 * cache_size through mHander on the main thread. Clearing runs on its own thread: it deletes the
 * ZIP_PATH directory and every top-level entry in apkPath not linked to a download, and
 * start_clear keeps taps during a run from starting another. Toggles are stored immediately
 * through onCheckedChanged, and nothing is saved on pause.
 */
package com.dradevel.mobile.gamehall.gift;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.Constant;
import com.dradevel.mobile.gamehall.bean.DownloadItem;
import com.dradevel.mobile.gamehall.bean.GameBeans;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.db.DownloadRightNowContract;
import com.dradevel.mobile.gamehall.db.DownloadSuccessContract;
import com.dradevel.mobile.gamehall.net.LoadManager;
import com.dradevel.mobile.gamehall.setting.AboutUs;
import com.dradevel.mobile.gamehall.setting.Feedback_Activity;
import com.dradevel.mobile.gamehall.setting.SwitchButton;
import com.dradevel.mobile.gamehall.utils.IntentUtils;
import com.dradevel.mobile.gamehall.utils.SettingDialog;
import com.dradevel.mobile.gamehall.utils.SettingsUtil;
import com.dradevel.mobile.gamehall.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class SettingFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	/**
	 * Each switch is tied by view id to one getter in inintChecked and one setter in
	 * onCheckedChanged; adding a toggle means changing those two methods as well as initview.
	 */
	SwitchButton wifi_dowload, img_shwo, wifi_up_app, dowload_over_music, dowload_direct_install_apk,
			dowload_direct_delet_apk, install_over_music, versions_myself_up, notification_show;
	Context context = null;
	TextView doload_count_tv, download_directory, cache_size;
	RelativeLayout dowload_count, feedback_lin, abut_us;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;

	/**
	 * Created along with the fragment on the main thread, so runnables posted from the worker
	 * threads update the views there.
	 */
	Handler mHander = new Handler();
	View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_settingmanage, container, false);
	
 		// The clear-cache row is wired before initview; context must be set before initview, which
 		// reads preferences from it, and inintChecked must follow initview because it uses the
 		// fields bound there.
 		view.findViewById(R.id.set_clear_cache).setOnClickListener(this);
		context = getActivity();
		initview(view);
		inintChecked();
		initdata();
		return view;
	}

	/**
	 * Reads the current values from SettingsUtil, so each time the view is created the switches
	 * show the stored flags.
	 */
	private void inintChecked() {
		wifi_dowload.setChecked(SettingsUtil.isWifiDownload());
		img_shwo.setChecked(SettingsUtil.isWifiShowImg());
		wifi_up_app.setChecked(SettingsUtil.isAutoUpdata());
		dowload_over_music.setChecked(SettingsUtil.isPalyMusic());
		dowload_direct_install_apk.setChecked(SettingsUtil.isAutoInstall());
		dowload_direct_delet_apk.setChecked(SettingsUtil.isInstallOkAndDelapk());
		install_over_music.setChecked(SettingsUtil.isInstallOkMusic());
		versions_myself_up.setChecked(SettingsUtil.isAutoupdataMyAPP());
		notification_show.setChecked(SettingsUtil.isShowNotification());

	}

	private void initview(View view) {
		doload_count_tv = (TextView) view.findViewById(R.id.doload_count_tv);
		// Opens the private "setting" preferences and an editor; the toggles themselves are read
		// and written through SettingsUtil, not through these fields.
		sharedPreferences = context.getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		wifi_dowload = (SwitchButton) view.findViewById(R.id.wifi_dowload);
		wifi_dowload.setOnCheckedChangeListener(this);
		img_shwo = (SwitchButton) view.findViewById(R.id.img_shwo);
		img_shwo.setOnCheckedChangeListener(this);
		wifi_up_app = (SwitchButton) view.findViewById(R.id.wifi_up_app);
		wifi_up_app.setOnCheckedChangeListener(this);
		dowload_over_music = (SwitchButton) view.findViewById(R.id.dowload_over_music);
		dowload_over_music.setOnCheckedChangeListener(this);
		dowload_direct_install_apk = (SwitchButton) view.findViewById(R.id.dowload_direct_install_apk);
		dowload_direct_install_apk.setOnCheckedChangeListener(this);
		dowload_direct_delet_apk = (SwitchButton) view.findViewById(R.id.dowload_direct_delet_apk);
		dowload_direct_delet_apk.setOnCheckedChangeListener(this);
		install_over_music = (SwitchButton) view.findViewById(R.id.install_over_music);
		install_over_music.setOnCheckedChangeListener(this);
		versions_myself_up = (SwitchButton) view.findViewById(R.id.versions_myself_up);
		versions_myself_up.setOnCheckedChangeListener(this);
		notification_show = (SwitchButton) view.findViewById(R.id.notification_show);
		notification_show.setOnCheckedChangeListener(this);
		download_directory = (TextView) view.findViewById(R.id.download_directory);
		dowload_count = (RelativeLayout) view.findViewById(R.id.dowload_count);
		dowload_count.setOnClickListener(this);
		feedback_lin = (RelativeLayout) view.findViewById(R.id.feedback_lin);
		feedback_lin.setOnClickListener(this);
		abut_us = (RelativeLayout) view.findViewById(R.id.abut_us);
		abut_us.setOnClickListener(this);
		cache_size=(TextView) view.findViewById(R.id.set_clear_cache_size);
	}

	private void initdata() {
		// Shows the download folder path as text only; the path is not checked to exist here.
		download_directory.setText(Constant.apkPath);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Walking both directories reads the file system, so it runs off the main thread; the
		// label keeps its old text until the post arrives, and any exception leaves it unchanged.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					long size = 0;
					// Total bytes under ZIP_PATH and apkPath, each counted only when its path is
					// non-empty and exists.
					if (!TextUtils.isEmpty(Constant.ZIP_PATH) && new File(Constant.ZIP_PATH).exists())
						size += FileUtils.sizeOfDirectory(new File(Constant.ZIP_PATH));
					
					
					if (!TextUtils.isEmpty(Constant.apkPath) && new File(Constant.apkPath).exists())
						size += FileUtils.sizeOfDirectory(new File(Constant.apkPath));
					
					
					// Bytes in the files that clearing would keep: the .temp file of each
					// in-progress download and the finished file of each completed download whose
					// state is "5" or "6".
					long scal_size = 0;
					List<DownloadItem> downloading = DownloadRightNowContract.qurey();
					List<GameBeans.Game> downloadok = DownloadSuccessContract.qurey();
					// The null check sits in the loop condition, so a null query result adds
					// nothing.
					for (int i = 0; downloading != null && i < downloading.size(); i++) {
						File temp = new File(
								downloading.get(i).getGame().getLocaldownPath(downloading.get(i).getGame(),
										downloading.get(i).getChannel()) + ".temp");
						if (temp.exists())
							scal_size += FileUtils.sizeOf(temp);
					}
					for (int i = 0; downloadok != null && i < downloadok.size(); i++) {
						GameBeans.Game game = downloadok.get(i);
						// getItemState is called with the game's selected channel before the state
						// is read, so the test below sees the state as it is after this call.
						LoadManager.getItemState(game, game.getChanSelected(), true);
						if (game.getState() == "5" || game.getState() == "6") {
							File temp = new File(game.getLocaldownPath(game, game.getChanSelected()));
							if (temp.exists())
								scal_size += FileUtils.sizeOf(temp);
						}
					}
					// Converts bytes to megabytes with two decimals; for example, 94371840 total
					// bytes with nothing kept gives 94371840 / 1048576 = 90.00, shown as "90.00M".
					double size_to = (size - scal_size + 00.0) / (1024.0 * 1024.0);
					DecimalFormat df = new DecimalFormat("0.00");
					final String filesize = df.format(size_to);
					mHander.post(new Runnable() {

						@Override
						public void run() {
							cache_size.setText(filesize+"M");
						}
					});
					downloading.clear();
					downloadok.clear();

				} catch (IllegalArgumentException e) {
					// no need to handler this
				} catch (Exception e) {
					// no need to handler this
				}

			}
		}).start();
		// Pairs with onPageEnd in onPause so the analytics agent records this page's visible span.
		MobclickAgent.onPageStart("设置");
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each switch id routes to its own SettingsUtil setter, so a change is stored as soon as
		// it is toggled; an unknown id does nothing.
		if (buttonView.getId() == R.id.wifi_dowload) {
			SettingsUtil.setWifiDownload(isChecked);
		} else if (buttonView.getId() == R.id.img_shwo) {
			SettingsUtil.setWifiShowImg(isChecked);
		} else if (buttonView.getId() == R.id.wifi_up_app) {
			SettingsUtil.setAutoUpdata(isChecked);
		} else if (buttonView.getId() == R.id.dowload_over_music) {
			SettingsUtil.setPalyMusic(isChecked);
		} else if (buttonView.getId() == R.id.dowload_direct_install_apk) {
			SettingsUtil.setAutoInstall(isChecked);
		} else if (buttonView.getId() == R.id.dowload_direct_delet_apk) {
			SettingsUtil.setInstallOkAndDelapk(isChecked);
		} else if (buttonView.getId() == R.id.install_over_music) {
			SettingsUtil.setInstallOkMusic(isChecked);
		} else if (buttonView.getId() == R.id.versions_myself_up) {
			SettingsUtil.setAutoupdataMyAPP(isChecked);
		} else if (buttonView.getId() == R.id.notification_show) {
			SettingsUtil.setShowNotification(isChecked);

		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dowload_count) {
			SettingDialog.Dialog_Custom(context, doload_count_tv);

		} else if (v.getId() == R.id.feedback_lin) {
			Intent intent = new Intent();
			intent.setClass(context, Feedback_Activity.class);
			startActivity(intent);
			// When this activity is hosted as a child, its parent is passed to startSubActivity
			// instead of the child itself.
			if (getActivity().isChild())
				IntentUtils.startSubActivity(getActivity().getParent());
			else
				IntentUtils.startSubActivity(getActivity());

		} else if (v.getId() == R.id.abut_us) {
			Intent intent = new Intent();
			intent.setClass(context, AboutUs.class);
			startActivity(intent);
			if (getActivity().isChild())
				IntentUtils.startSubActivity(getActivity().getParent());
			else
				IntentUtils.startSubActivity(getActivity());
		} else if (v.getId() == R.id.set_clear_cache) {
			// start_clear blocks a second clearing thread while one runs; it is reset after the
			// try, so a run that throws does not leave the row disabled.
			if (!start_clear) {
				start_clear = true;
				new Thread(new Runnable() {

					@Override
					public void run() {

						try {
							// The whole ZIP_PATH directory is removed, while apkPath is filtered
							// entry by entry.
							if (!TextUtils.isEmpty(Constant.ZIP_PATH)
									&& new File(Constant.ZIP_PATH).exists())
								FileUtils.deleteDirectory(new File(Constant.ZIP_PATH));
							if (!TextUtils.isEmpty(Constant.apkPath)
									&& new File(Constant.apkPath).exists()) {
								File[] mFiles = new File(Constant.apkPath).listFiles();
								// Holds the names of apkPath files to keep, chosen by the same
								// selection the size pass uses for scal_size.
								HashMap<String, Boolean> map = new HashMap<String, Boolean>();
								List<DownloadItem> downloading = DownloadRightNowContract.qurey();
								List<GameBeans.Game> downloadok = DownloadSuccessContract.qurey();
								for (int i = 0; downloading != null && i < downloading.size(); i++) {
									File temp = new File(
											downloading.get(i).getGame().getLocaldownPath(downloading.get(i).getGame(),
													downloading.get(i).getChannel()) + ".temp");
									if (temp.exists())
										map.put(temp.getName(), true);
								}
								for (int i = 0; downloadok != null && i < downloadok.size(); i++) {
									GameBeans.Game game = downloadok.get(i);
									LoadManager.getItemState(game, game.getChanSelected(), true);
									if (game.getState() == "5" || game.getState() == "6") {
										File temp = new File(game.getLocaldownPath(game, game.getChanSelected()));
										if (temp.exists())
											map.put(temp.getName(), true);
									}
								}
								// Only top-level entries are checked, and they are matched by file
								// name alone; a directory whose name is not in the map is removed
								// with all its contents.
								for (int i = 0; i < mFiles.length; i++) {
									File temp = mFiles[i];
									if (!map.containsKey(temp.getName())) {
										if (temp.isFile())
											temp.delete();
										else if (temp.isDirectory())
											FileUtils.deleteDirectory(temp);
									}
								}
								downloadok.clear();
								downloading.clear();
								map.clear();
							}

							// This is posted even when apkPath is missing; the toast reports the
							// label's last measured size and then resets the label to "0.0M".
							mHander.post(new Runnable() {

								@Override
								public void run() {
									ToastUtil.showToast("已清理" + cache_size.getText() + "缓存");
									cache_size.setText("0.0M");
								}
							});

						} catch (IllegalArgumentException e) {
							// no need to handler this
						} catch (Exception e) {
							// no need to handler this
						}
						start_clear = false;

					}
				}).start();
			}
		}
	}
	
	/**
	 * Set while a clearing thread runs and checked in onClick before another is started.
	 */
	boolean start_clear = false;

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("设置");
	}
}
