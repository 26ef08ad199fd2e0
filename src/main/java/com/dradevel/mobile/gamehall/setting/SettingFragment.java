/*
 * A settings screen that mirrors nine on/off switches to SettingsUtil, shows the download
 * directory and queued-download count, and reports and clears cached download files. onCreateView
 * inflates the layout, then initview binds views and listeners, inintChecked loads switch states
 * and initdata fills the texts; the last two use fields that initview assigns. Each onResume
 * starts a worker thread that sums the zip and apk directories, subtracts files still tied to
 * tracked downloads, and posts the size in megabytes through mHander. The clear-cache click
 * deletes the same directories except those tied files, guarded by start_clear.
 */
package com.dradevel.mobile.gamehall.setting;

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

import com.dradevel.mobile.gamehall.ConstantConfig;
import com.dradevel.mobile.gamehall.bean.DownloadItem;
import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.comment.CommentConfig;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.db.DownloadRightNowContract;
import com.dradevel.mobile.gamehall.db.DownloadSuccessContract;
import com.dradevel.mobile.gamehall.net.LoadManager;
import com.dradevel.mobile.gamehall.utils.AndroidUtils;
import com.dradevel.mobile.gamehall.utils.IntentUtils;
import com.dradevel.mobile.gamehall.utils.SettingDialog;
import com.dradevel.mobile.gamehall.utils.SettingsUtil;
import com.dradevel.mobile.gamehall.view.SwitchButton;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class SettingFragment extends Fragment implements
		CompoundButton.OnCheckedChangeListener, android.view.View.OnClickListener {
	View view;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	Context context = null;
	/**
	 * Each switch is paired with one getter in inintChecked and one setter in onCheckedChanged,
	 * matched by view id.
	 */
	SwitchButton wifi_dowload, img_shwo, wifi_up_app, dowload_over_music,
			dowload_direct_install_apk, dowload_direct_delet_apk,
			install_over_music, versions_myself_up, notification_show;
	TextView download_directory, cache_size, doload_count_tv;
	RelativeLayout dowload_count, feedback_lin, abut_us;
	/**
	 * Created with no looper argument, so it binds to the looper of the thread that builds the
	 * fragment; both worker threads post their text updates through it instead of touching views
	 * themselves.
	 */
	Handler mHander = new Handler();
	/**
	 * Set when a clear starts and reset when its thread ends, so clicks during a running clear are
	 * ignored.
	 */
	boolean start_clear = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater
				.inflate(R.layout.activity_settingmanage, container, false);
		view.findViewById(R.id.set_clear_cache).setOnClickListener(this);
		// Assigned before initview because initview opens the preferences file through this
		// context.
		context = getActivity();
		initview(view);
		inintChecked();
		initdata();
		return view;
	}

	private void inintChecked() {
		wifi_dowload.setChecked(SettingsUtil.isWifiDownload());
		img_shwo.setChecked(SettingsUtil.isWifiShowImg());
		wifi_up_app.setChecked(SettingsUtil.isAutoUpdata());
		dowload_over_music.setChecked(SettingsUtil.isPalyMusic());
		dowload_direct_install_apk.setChecked(SettingsUtil.isAutoInstall());
		dowload_direct_delet_apk.setChecked(SettingsUtil
				.isInstallOkAndDelapk());
		install_over_music.setChecked(SettingsUtil.isInstallOkMusic());
		versions_myself_up.setChecked(SettingsUtil.isAutoupdataMyAPP());
		notification_show.setChecked(SettingsUtil.isShowNotification());
	}

	private void initview(View view) {
		doload_count_tv = (TextView) view.findViewById(R.id.doload_count_tv);
		// The "setting" preferences file is opened in private mode. Both sharedPreferences and
		// editor are assigned here, and this class does not read from them afterwards.
		sharedPreferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		wifi_dowload = (SwitchButton) view.findViewById(R.id.wifi_dowload);
		wifi_dowload.setOnCheckedChangeListener(this);
		img_shwo = (SwitchButton) view.findViewById(R.id.img_shwo);
		img_shwo.setOnCheckedChangeListener(this);
		wifi_up_app = (SwitchButton) view.findViewById(R.id.wifi_up_app);
		wifi_up_app.setOnCheckedChangeListener(this);
		dowload_over_music = (SwitchButton) view
				.findViewById(R.id.dowload_over_music);
		dowload_over_music.setOnCheckedChangeListener(this);
		dowload_direct_install_apk = (SwitchButton) view
				.findViewById(R.id.dowload_direct_install_apk);
		dowload_direct_install_apk.setOnCheckedChangeListener(this);
		dowload_direct_delet_apk = (SwitchButton) view
				.findViewById(R.id.dowload_direct_delet_apk);
		dowload_direct_delet_apk.setOnCheckedChangeListener(this);
		install_over_music = (SwitchButton) view
				.findViewById(R.id.install_over_music);
		install_over_music.setOnCheckedChangeListener(this);
		versions_myself_up = (SwitchButton) view
				.findViewById(R.id.versions_myself_up);
		versions_myself_up.setOnCheckedChangeListener(this);
		notification_show = (SwitchButton) view
				.findViewById(R.id.notification_show);
		notification_show.setOnCheckedChangeListener(this);
		download_directory = (TextView) view
				.findViewById(R.id.download_directory);
		dowload_count = (RelativeLayout) view.findViewById(R.id.dowload_count);
		dowload_count.setOnClickListener(this);
		feedback_lin = (RelativeLayout) view.findViewById(R.id.feedback_lin);
		feedback_lin.setOnClickListener(this);
		abut_us = (RelativeLayout) view.findViewById(R.id.abut_us);
		abut_us.setOnClickListener(this);
		cache_size = (TextView) view.findViewById(R.id.set_clear_cache_size);
	}

	private void initdata() {
		download_directory.setText(ConstantConfig.apkPath);
		// The stored count is shown with a unit character appended.
		doload_count_tv.setText(SettingsUtil.getDownloadingCount() + "个");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Walking the directories is disk work, so it runs off the calling thread and only the
		// final text is handed back.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// size totals both cache directories; kept_size totals the files inside them
					// that are still needed, and only the difference is reported.
					long size = 0;
					if (!TextUtils.isEmpty(ConstantConfig.ZIP_PATH)
							&& new File(ConstantConfig.ZIP_PATH).exists()) {
						size += FileUtils.sizeOfDirectory(new File(
								ConstantConfig.ZIP_PATH));
					}
					if (!TextUtils.isEmpty(ConstantConfig.apkPath)
							&& new File(ConstantConfig.apkPath).exists()) {
						size += FileUtils.sizeOfDirectory(new File(
								ConstantConfig.apkPath));
					}
					long kept_size = 0;
					List<DownloadItem> downloading = DownloadRightNowContract
							.qurey();
					List<GeneralItemBean> downloadok = DownloadSuccessContract
							.qurey();
					for (int i = 0; downloading != null
							&& i < downloading.size(); i++) {
						// An in-progress download is kept as its local download path plus the
						// ".temp" suffix.
						File temp = new File(downloading.get(i)
								.getGame()
								.getLocaldownPath(
										downloading.get(i).getGame(),
										downloading.get(i).getChannel())
								+ ".temp");
						if (temp.exists()) {
							kept_size += FileUtils.sizeOf(temp);
						}
					}
					for (int i = 0; downloadok != null
							&& i < downloadok.size(); i++) {
						GeneralItemBean game = downloadok.get(i);
						// Refreshes the item's state first, so the check below sees the current
						// state rather than the one stored with the record.
						LoadManager.getItemState(game,
								game.getChanSelected(), true);
						if (game.getState() == CommentConfig.DOWNLOAD_INSTALL
								|| game.getState() == CommentConfig.DOWNLOAD_START) {
							// For a finished download the kept file is the plain path, with no
							// ".temp" suffix.
							File temp = new File(game.getLocaldownPath(game,
									game.getChanSelected()));
							if (temp.exists()) {
								kept_size += FileUtils.sizeOf(temp);
							}
						}
					}
					// Bytes to megabytes: 5,242,880 total minus 1,048,576 kept is 4,194,304 bytes,
					// divided by 1,048,576 gives 4.0, shown as "4.00M".
					double size_to = (size - kept_size)
							/ 1048576.0;
					DecimalFormat df = new DecimalFormat("0.00");
					final String filesize = df.format(size_to);
					mHander.post(new Runnable() {

						@Override
						public void run() {
							cache_size.setText(filesize + "M");
						}
					});
					// If either query returned null, this throws after the text is already posted
					// and the catch below ends the thread quietly.
					downloading.clear();
					downloadok.clear();
				} catch (IllegalArgumentException e) {
				} catch (Exception e) {
				}
			}
		}).start();
		// Starts page tracking under the same name that onPause ends, so each visible period is
		// counted once.
		MobclickAgent.onPageStart("设置");
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Dispatches on the switch's id and stores the new value; an id not listed here is
		// ignored.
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
			// The dialog is given the count TextView so it can update the label itself.
			SettingDialog.Dialog_Custom(context, doload_count_tv);
		} else if (v.getId() == R.id.feedback_lin) {
			Intent intent = new Intent();
			intent.setClass(context, Feedback_Activity.class);
			startActivity(intent);
			// When the activity is hosted inside a parent activity, the parent is passed on
			// instead of the activity itself.
			if (getActivity().isChild()) {
				IntentUtils.startSubActivity(getActivity().getParent());
			} else {
				IntentUtils.startSubActivity(getActivity());
			}
		} else if (v.getId() == R.id.abut_us) {
			Intent intent = new Intent();
			intent.setClass(context, AboutUs.class);
			startActivity(intent);
			if (getActivity().isChild()) {
				IntentUtils.startSubActivity(getActivity().getParent());
			} else {
				IntentUtils.startSubActivity(getActivity());
			}
		} else if (v.getId() == R.id.set_clear_cache) {
			// Only one clear thread runs at a time; start_clear stays true until that thread
			// finishes.
			if (!start_clear) {
				start_clear = true;
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							// The zip directory is removed whole, with no files excluded.
							if (!TextUtils.isEmpty(ConstantConfig.ZIP_PATH)
									&& new File(ConstantConfig.ZIP_PATH)
											.exists()) {
								FileUtils.deleteDirectory(new File(
										ConstantConfig.ZIP_PATH));
							}
							if (!TextUtils.isEmpty(ConstantConfig.apkPath)
									&& new File(ConstantConfig.apkPath)
											.exists()) {
								// Only the top-level entries of the apk directory are examined;
								// the keep list below is matched against them by name.
								File[] mFiles = new File(ConstantConfig.apkPath)
										.listFiles();
								// names of files that belong to tracked downloads and are kept
								HashMap<String, Boolean> map = new HashMap<String, Boolean>();
								List<DownloadItem> downloading = DownloadRightNowContract
										.qurey();
								List<GeneralItemBean> downloadok = DownloadSuccessContract
										.qurey();
								// Builds the same keep list that onResume uses for its size:
								// ".temp" files of in-progress downloads, then refreshed finished
								// items whose state is install or start.
								for (int i = 0; downloading != null
										&& i < downloading.size(); i++) {
									File temp = new File(downloading
											.get(i)
											.getGame()
											.getLocaldownPath(
													downloading.get(i).getGame(),
													downloading.get(i)
															.getChannel())
											+ ".temp");
									if (temp.exists()) {
										map.put(temp.getName(), true);
									}
								}
								for (int i = 0; downloadok != null
										&& i < downloadok.size(); i++) {
									GeneralItemBean game = downloadok.get(i);
									LoadManager.getItemState(game,
											game.getChanSelected(), true);
									if (game.getState() == CommentConfig.DOWNLOAD_INSTALL
											|| game.getState() == CommentConfig.DOWNLOAD_START) {
										File temp = new File(
												game.getLocaldownPath(game,
														game.getChanSelected()));
										if (temp.exists()) {
											map.put(temp.getName(), true);
										}
									}
								}
								// Any top-level entry whose name is not in the map is removed,
								// files directly and directories recursively.
								for (int i = 0; i < mFiles.length; i++) {
									File temp = mFiles[i];
									if (!map.containsKey(temp.getName())) {
										if (temp.isFile()) {
											temp.delete();
										} else if (temp.isDirectory()) {
											FileUtils.deleteDirectory(temp);
										}
									}
								}
								downloadok.clear();
								downloading.clear();
								map.clear();
							}
							// The toast reports the size last shown by onResume, then the label is
							// reset to "0.0M", which is a string concatenation and not the
							// two-decimal format used there.
							mHander.post(new Runnable() {

								@Override
								public void run() {
									AndroidUtils.showToast("已清理"
											+ cache_size.getText() + "缓存");
									cache_size.setText(0.0 + "M");
								}
							});
						} catch (IllegalArgumentException e) {
						} catch (Exception e) {
						}
						// Reached after success and after a caught exception alike, so a failed
						// clear does not block later clicks.
						start_clear = false;
					}
				}).start();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the page tracking that onResume started under the same page name.
		MobclickAgent.onPageEnd("设置");
	}
}
