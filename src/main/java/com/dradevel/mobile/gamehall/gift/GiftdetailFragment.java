/*
 * Shows one gift pack, lets the user claim its activation code (after logging in and installing
 * the game), pick a taohao code when the stock is gone, or start the game download. onCreateView
 * binds the views, runs initData and registers with the download pool and LoadApkManager;
 * onDestroyView undoes that registration. initData builds giftBean from the host activity's
 * intent, fills in a cached code and the claimed flag from shared preferences, then refreshes the
 * gift from the server. Network callbacks mutate giftBean and send handler messages 1–3 to redraw.
 * Codes are cached in the static GameHallApplication.giftBeans list, stored as JSON under
 * "giftData"; the claimed flag is stored under "gift_" plus the gift id.
 */
package com.dradevel.mobile.gamehall.gift;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.GameHallApplication;
import com.dradevel.mobile.gamehall.bean.BeanParent;
import com.dradevel.mobile.gamehall.bean.DownloadInfoBean;
import com.dradevel.mobile.gamehall.bean.DownloadItem;
import com.dradevel.mobile.gamehall.bean.FastJsonHelper;
import com.dradevel.mobile.gamehall.bean.GeneralDataList;
import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.comment.CommentConfig;
import com.dradevel.mobile.gamehall.comment.ImageConfig;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.mine.UserLoginActivity;
import com.dradevel.mobile.gamehall.mine.UserUtils;
import com.dradevel.mobile.gamehall.net.LoadManager;
import com.dradevel.mobile.gamehall.net.apk.DownloadApkSizeChange;
import com.dradevel.mobile.gamehall.net.apk.LoadApkManager;
import com.dradevel.mobile.gamehall.net.apk.LoadApkSinglePool;
import com.dradevel.mobile.gamehall.net.apk.OnDownloadListener;
import com.dradevel.mobile.gamehall.network.Anqu_HttpClient;
import com.dradevel.mobile.gamehall.network.Anqu_HttpListener;
import com.dradevel.mobile.gamehall.utils.AndroidUtils;
import com.dradevel.mobile.gamehall.utils.AnquLog;
import com.dradevel.mobile.gamehall.utils.CommonUtil;
import com.dradevel.mobile.gamehall.utils.DeviceUtils;
import com.dradevel.mobile.gamehall.utils.IntentUtils;
import com.dradevel.mobile.gamehall.utils.SharedPreferencesUtil;
import com.dradevel.mobile.ui.dialog.ShowGetcodeDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼包详情Fragment
 */
public class GiftdetailFragment extends Fragment implements
		DownloadApkSizeChange, OnDownloadListener, View.OnClickListener {

	private final String TAG = GiftdetailFragment.class.getSimpleName();
	private ImageView icon;
	private TextView nameTxt, subNameTxt, countTxt, validCodeTxt, descTxt,
			timeLimitTxt, shuomingTxt, duihuanTxt, hasTxt, waitTxt, noTxt,
			taohaoTxt, changeBtn,hasGoneTxt;
	/**
	 * May stay null; isApkInstalled then reports true and the copy button shows dialog type 6
	 * instead of 5.
	 */
	private GeneralItemBean gameInfo;
	/**
	 * initData reassigns this from the activity intent, so a value passed to setGiftBean is
	 * replaced, by null if the intent carries no gift.
	 */
	private GeneralItemBean giftBean = null;
	private Context mContext;
	private ImageLoader imageLoader;
	private View shareView;
	private View backLayout;
	private View view;
	/**
	 * showGiftData cuts the body text at the first occurrence of this marker.
	 */
	private final String TIPS = "备注";
	/**
	 * Its lifetime is tied to the view: regSelf and onStart run in onCreateView, endPool in
	 * onDestroyView; downloadDefaultGame adds games to it.
	 */
	public LoadApkSinglePool mPool = new LoadApkSinglePool();
	private TextView copyBtn;
	private View layout, leftCodeLayout, codeLayout;
	private TextView beizhuTxt;
	/**
	 * Read once in initData; the handler later writes the preference but not this field.
	 */
	private boolean isgetFlag = false;
	private TextView downloadTxt; 
    
	/* 设置Game的信息 */
	public void setGameInfo(GeneralItemBean gameInfo){
		this.gameInfo = gameInfo;
	}
	
	/* 设置GIFT的信息 */
	public void setGiftBean(GeneralItemBean giftBean){
		this.giftBean = giftBean;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		view = inflater.inflate(R.layout.activity_gift_detail, null);
		icon = (ImageView) view.findViewById(R.id.icon);
		nameTxt = (TextView) view.findViewById(R.id.nameTxt);
		subNameTxt = (TextView) view.findViewById(R.id.subNameTxt);
		countTxt = (TextView) view.findViewById(R.id.countTxt);
		validCodeTxt = (TextView) view.findViewById(R.id.validCodeTxt);
		// A single line is needed for the marquee to scroll; it stops after six repeats.
		validCodeTxt.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		validCodeTxt.setSingleLine(true);
		validCodeTxt.setMarqueeRepeatLimit(6);
		copyBtn = (TextView) view.findViewById(R.id.copyBtn);
		layout = view.findViewById(R.id.layout);
		leftCodeLayout = view.findViewById(R.id.leftCodeLayout);
		hasGoneTxt=(TextView) view.findViewById(R.id.hasGoneTxt);
		copyBtn.setOnClickListener(this);
		timeLimitTxt = (TextView) view.findViewById(R.id.timeLimitTxt);
		shuomingTxt = (TextView) view.findViewById(R.id.shuomingTxt);
		descTxt = (TextView) view.findViewById(R.id.descTxt);

		duihuanTxt = (TextView) view.findViewById(R.id.duihuanTxt);
		hasTxt 	   = (TextView) view.findViewById(R.id.hasTxt);
		waitTxt    = (TextView) view.findViewById(R.id.waitTxt);
		noTxt 	   = (TextView) view.findViewById(R.id.noTxt);
		taohaoTxt  = (TextView) view.findViewById(R.id.taohaoTxt);
		taohaoTxt.setOnClickListener(this);
		changeBtn  = (TextView) view.findViewById(R.id.changeBtn);
		changeBtn.setOnClickListener(this);
		downloadTxt  = (TextView) view.findViewById(R.id.downloadTxt);
		
		beizhuTxt  = (TextView) view.findViewById(R.id.beizhuTxt);
		beizhuTxt.setText(Html.fromHtml(getString(R.string.gift_default)));
		
		codeLayout = view.findViewById(R.id.codeLayout);

		// Needed before initData, because showGiftData uses the loader when the gift info response
		// arrives.
		imageLoader = ImageLoader.getInstance();
		// Runs after every view is bound, because it calls setGetvisible and attaches the noTxt
		// listener.
		initData();
		mPool.regSelf(this);// 设置下载的单例模式，方便轮询
		mPool.onStart();// 开启轮询模式
		LoadApkManager.regListenerLoadApk(this);// 注册下载监听
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Undoes what onCreateView registered, so a left screen stops polling and hearing downloads.
		mPool.endPool();
		LoadApkManager.removeListenerLoadApk(this);
	}

	@Override
	public void onClick(View v) {
		// Both branches copy giftBean's code to the clipboard when the dialog is confirmed; only
		// the dialog type differs, 6 without game info and 5 with it.
		if(v.getId() == R.id.copyBtn){
			if (gameInfo == null) {
				ShowGetcodeDialog.showGetcodeDialog(mContext,
						6, giftBean
								.getCode(), new ShowGetcodeDialog.Getclick() {

							@Override
							public void cancelclik() {
							}

							@Override
							public void sureclick_right() {
								AndroidUtils.copy(giftBean
										.getCode(), mContext);
							}
						});
			} else {
				ShowGetcodeDialog.showGetcodeDialog(mContext,
						5, giftBean
								.getCode(), new ShowGetcodeDialog.Getclick() {

							@Override
							public void cancelclik() {
							}

							@Override
							public void sureclick_right() {
								AndroidUtils.copy(giftBean
										.getCode(), mContext);
							}
						});
			}
		} 
		// Each press asks the server for another taohao code, which message 3 shows.
		if(v.getId()==R.id.changeBtn){
			getTaohaoCode();
		}
		// 请求淘号
		if(v.getId()==R.id.taohaoTxt){
			// The code area is revealed first, so message 3 has somewhere visible to put the code.
			codeLayout.setVisibility(View.VISIBLE);
			getTaohaoCode();
		}
	}

	/**
	 * Chooses one state for the claim area. When claimed, it shows hasTxt and the code, and keeps
	 * the old text if code is empty. Otherwise giftBean must be non-null; the branch depends on
	 * its dates, leftCount and istaohao.
	 */
	private void setGetvisible(boolean isget,String code){
		if(isget){
			noTxt.setVisibility(View.GONE);
			hasTxt.setVisibility(View.VISIBLE);
			waitTxt.setVisibility(View.GONE);
			hasGoneTxt.setVisibility(View.GONE);
			codeLayout.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(code)){
				validCodeTxt.setText(code);
			}
			leftCodeLayout.setVisibility(View.GONE);
			taohaoTxt.setVisibility(View.GONE);
		}else{
			 //剩余数量大于0，且未过截止时间
			if(!TextUtils.isEmpty(giftBean.getEnddate())&& giftBean.getLeftCount()>0 && CommonUtil.isBeforenow(giftBean.getEnddate())>0){
				if(CommonUtil.isBeforenow(giftBean.getBegindate())<=0){
					noTxt.setVisibility(View.VISIBLE);
					waitTxt.setVisibility(View.GONE);
					hasTxt.setVisibility(View.GONE);
					codeLayout.setVisibility(View.GONE);
					hasGoneTxt.setVisibility(View.GONE);
					taohaoTxt.setVisibility(View.GONE);
					leftCodeLayout.setVisibility(View.VISIBLE);
				}else{
					waitTxt.setVisibility(View.VISIBLE);
					noTxt.setVisibility(View.GONE);
					hasTxt.setVisibility(View.GONE);
					codeLayout.setVisibility(View.GONE);
					hasGoneTxt.setVisibility(View.GONE);
					taohaoTxt.setVisibility(View.GONE);
					leftCodeLayout.setVisibility(View.VISIBLE);
				}
			}else if(!TextUtils.isEmpty(giftBean.getIstaohao())&& giftBean.getIstaohao().equals("1")&& giftBean.getLeftCount()<=0){
				waitTxt.setVisibility(View.GONE);
				noTxt.setVisibility(View.GONE);
				hasTxt.setVisibility(View.GONE);
				codeLayout.setVisibility(View.GONE);
				hasGoneTxt.setVisibility(View.GONE);
				leftCodeLayout.setVisibility(View.GONE);
				taohaoTxt.setVisibility(View.VISIBLE);
				leftCodeLayout.setVisibility(View.VISIBLE);
			}else{
				waitTxt.setVisibility(View.GONE);
				noTxt.setVisibility(View.GONE);
				hasTxt.setVisibility(View.GONE);
				codeLayout.setVisibility(View.GONE);
				hasGoneTxt.setVisibility(View.VISIBLE);
				leftCodeLayout.setVisibility(View.GONE);
				taohaoTxt.setVisibility(View.GONE);
				leftCodeLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * Returns true for a null game, so callers go straight to claiming. Otherwise it returns true
	 * at the first package DeviceUtils reports available. A null or empty download list gives
	 * false.
	 */
	private boolean isApkInstalled(GeneralItemBean game) {
		boolean isintalled=false;
		if (game == null) {
			return true;
		}
		List<DownloadInfoBean> downloadInfoList = game.getDownload();
		if (downloadInfoList != null && downloadInfoList.size() > 0) {
			String gameApkPackage = null;
			// 遍历下载组，对游戏包名一一对比
			for (int index = 0; index < downloadInfoList.size(); index++) {
				DownloadInfoBean gameDownloadInfoBean = downloadInfoList.get(index);
				if (gameDownloadInfoBean != null) {
					// A null entry keeps the previous entry's package name, so that name is
					// checked again.
					gameApkPackage = gameDownloadInfoBean.getApkpackage();
				}
				// 对游戏包名进行判断
				if (!TextUtils.isEmpty(gameApkPackage)) {
					if (DeviceUtils.isInstallAvailable(gameApkPackage)) {
						isintalled=true;
						break;
					}
				}
			}
		}else{
			isintalled=false;
		}
		return isintalled;
	}
	/**
	 * 请求服务器，获取激活码
	 * @Title: requestGiftGamedetail
	 */
	private void requestGiftGamedetail() {
			/*判断用户是否登录：未登录时先去登录，不请求激活码*/
			if (!UserUtils.isUserLogin() || UserUtils.getUser().getUserid() == 0) {
				// A logged-in user whose id is 0 is sent to log in as well, and no code is
				// requested.
				Intent intent = new Intent(getActivity(),
						UserLoginActivity.class);
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.translate_horizontal_start_in,
						R.anim.translate_horizontal_start_out);
				return;
			}
			// With no game info isApkInstalled answers true, so the code is requested once here.
			if(!isApkInstalled(gameInfo)){
				// isTaohao false, so after a finished download the dialog brings back noTxt rather
				// than taohaoTxt.
				showDowloadDialog(mContext,"安装游戏后才能领取礼包哦！", gameInfo,false);
			}else{
				getGiftcode();
			}
	}

	/**
	 * 网络请求获取激活码
	 * @Title: getGiftcode 
	 */
	private void getGiftcode() {
		// The code is requested with the logged-in user's name.
		String username = UserUtils.getUser().getUsername();
		Anqu_HttpClient.requestGiftCode(getActivity(), giftBean.getId(),
				username, new Anqu_HttpListener() {

					@Override
					public void onResult(BeanParent bean) {
						// On failure the server message is toasted, and an empty message adds the
						// network-failure toast.
						if (!bean.isSucess()) {
							if (TextUtils.isEmpty(bean.getMessage())) {
								AndroidUtils
										.showToast(
												mContext,
												"网络不给力，没有获取到礼包激活码,请您重新获取~");
							}
							AndroidUtils.showToast(mContext,
									bean.getMessage());
						} else {
							// The server returns the code in the message field of the response.
							GeneralItemBean.GiftCodeBean giftCodeBean = (GeneralItemBean.GiftCodeBean) bean;
							giftBean.setCode(giftCodeBean
									.getMessage());
							// nownum counts the codes handed out, so one more is claimed now
							giftBean.setNownum(String
									.valueOf(Integer
											.parseInt(giftBean
													.getNownum()) + 1));
							saveGiftDataToLocal(giftBean);// 保存激活码
							// UI changes for a fresh claim go through handler message 1.
							handler.sendEmptyMessage(1);
						}
					}
				});
	}

	/**
	 * 获取淘号激活码
	 * @Title: getTaohaoCode
	 */
	private void getTaohaoCode() {
		// No login or install check is made here, unlike the normal claim.
		Anqu_HttpClient.requestTaohaoCode(giftBean.getId(), new Anqu_HttpListener() {
			@Override
			public void onResult(BeanParent bean) {
				if (!bean.isSucess()) {
					System.out.println("GiftDetailFragment.getTaohaoCode()-->- 没有淘到激活码");
					AndroidUtils.showToast(mContext, "没有淘到号,请您重新获取~");
				} else {
					//成功后，将之前显示无码的界面隐藏，调出显示激活码的区域
					GeneralDataList.TaohaoInfoBean taohaoInfo = (GeneralDataList.TaohaoInfoBean) bean;
					List<GeneralItemBean.TaohaoBean> keycodeBeans = taohaoInfo.getResult();
					// Only the first returned key is used; an empty result list would throw here.
					giftBean.setCode(keycodeBeans.get(0).getKey());
					handler.sendEmptyMessage(3);
				}
			}
		});
	}
	
	
	private void initData() {
		// Tries the serializable "giftBean" extra first, then JSON from IntentUtils.
		try {
			giftBean = (GeneralItemBean) this.getActivity().getIntent()
					.getSerializableExtra("giftBean");// 从游戏详情传递的礼包数据
			if (giftBean == null) {
				// 说明这不是从游戏详情来的数据,用来拿通知的key字段
				String giftJson = IntentUtils.getGiftBean(
						this.getActivity().getIntent());
				if (!TextUtils.isEmpty(giftJson)) {
					giftBean = FastJsonHelper.getObject(
							giftJson, GeneralItemBean.class);
				}
			}

		} catch (Exception e) {
			// Any failure while reading the intent leaves the page unfilled, and the claim button
			// gets no listener.
			giftBean = null;
		}

		if (giftBean != null) {
			// The request is issued first, but its reply comes later; the cached code and flag
			// below are applied before it.
			requestGiftInfo(giftBean.getId());
			loadGiftDataFromLocal(giftBean);// 从本地读取数据
			isgetFlag =SharedPreferencesUtil.getSharedPreferences().readBool("gift_"+giftBean.getId(), false);
			// 按是否已经领取过激活码设置界面
			setGetvisible(isgetFlag,giftBean.getCode());
			noTxt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 本地获取到激活码
					if (isgetFlag) { 
						AnquLog.Log_V(GiftdetailFragment.this,"已经领取，从本地读取设置激活码"+giftBean.getCode());
						// Message 2 only shows the already cached code again, with no network
						// call.
						handler.sendEmptyMessage(2);
					} else { 
						requestGiftGamedetail(); //如果没有领取过，则通过网络请求领取可以（安装、登陆）
						
					}
				}
			});
		}
	}
	
	// 接口获取礼包数据
	private void requestGiftInfo(String giftid) {
		Anqu_HttpClient.requestGiftInfo(giftid, new Anqu_HttpListener() {
			@Override
			public void onResult(BeanParent bean) {
				// On failure the data from the intent stays on screen unchanged.
				if (bean.isSucess()) {// 如果可用的话
					GeneralDataList.GiftBeanList giftInfoBean = (GeneralDataList.GiftBeanList) bean;
					// Every displayed field is copied from the server, but the code is not, so a
					// cached code survives.
					GeneralItemBean giftDetailInfo = giftInfoBean.getData();
					giftBean.setTitle(giftDetailInfo.getTitle());
					giftBean.setShorttitle(giftDetailInfo.getShorttitle());
					giftBean.setThumb(giftDetailInfo.getThumb());
					giftBean.setDescription(giftDetailInfo.getDescription());
					giftBean.setEnddate(giftDetailInfo.getEnddate());
					giftBean.setBegindate(giftDetailInfo.getBegindate());
					giftBean.setNownum(giftDetailInfo.getNownum());
					giftBean.setSum(giftDetailInfo.getSum());
					// 激活码就取本地缓存的
					giftBean.setBody(giftDetailInfo.getBody());
					giftBean.setExchange(giftDetailInfo.getExchange());
					// 展示礼包数据
					showGiftData(giftBean);
					setGetvisible(isgetFlag,giftBean.getCode());
				}
			}
		});
	}

	/**
	 * 展示礼包详情到界面上
	 * @Title: showGiftData
	 **/
	public void showGiftData(GeneralItemBean giftBean) {
		// Nothing is shown for a null bean. A null title when typename is empty, or a null
		// shorttitle, throws at trim.
		if (giftBean != null) {
			imageLoader.displayImage(giftBean.getThumb(), icon,
					ImageConfig.img_list_item_icon);
			if (!TextUtils.isEmpty(giftBean.getTypename())) {
				nameTxt.setText(giftBean.getTypename().trim());
			} else {
				nameTxt.setText(giftBean.getTitle().trim());
			}
			subNameTxt.setText(giftBean.getShorttitle().trim());
			// Shows remaining over total, for example "40/100".
			countTxt.setText(new StringBuilder().append(giftBean.getLeftCount())
					.append("/").append(giftBean.getSum()).toString());
			String enddate = CommonUtil.contoDatestr(CommonUtil
					.convertToDate(giftBean.getEnddate()));
			timeLimitTxt.setText(new StringBuffer().append("截止到")
					.append(enddate));
			// The exchange heading and text appear together, only when exchange text exists.
			if (!TextUtils.isEmpty(giftBean.getExchange())) {
				duihuanTxt.setVisibility(View.VISIBLE);
				shuomingTxt.setVisibility(View.VISIBLE);
				shuomingTxt.setText(Html.fromHtml(giftBean.getExchange()));
			} else if (TextUtils.isEmpty(giftBean.getExchange())) {
				duihuanTxt.setVisibility(View.GONE);
				shuomingTxt.setVisibility(View.GONE);
			}
			if (giftBean.getBody() != null) {
				// Example: a body of "Rules" followed by the marker and "note" shows only "Rules".
				int endpos = giftBean.getBody().indexOf(TIPS);
				if (endpos != -1) {
					descTxt.setText(Html.fromHtml(giftBean.getBody().substring(
							0, endpos)));
				} else {
					descTxt.setText(Html.fromHtml(giftBean.getBody()));
				}
			}
		}
	}

	/**
	 * 从本地中读取激活码。
	 * @param giftBean
	 * @Title: loadGiftDataFromLocal
	 */
	public void loadGiftDataFromLocal(GeneralItemBean giftBean) {
		// Replaces the static GameHallApplication.giftBeans with the list parsed from "giftData";
		// saveGiftDataToLocal later appends to that same list.
		if (giftBean != null) {
			String localGiftData = SharedPreferencesUtil
					.getSharedPreferences().readStr(
							"giftData", "");
			if (localGiftData != null) {
				GameHallApplication.giftBeans = (ArrayList<GeneralItemBean>) FastJsonHelper
						.getListObject(localGiftData, GeneralItemBean.class);
				if (GameHallApplication.giftBeans != null
						&& GameHallApplication.giftBeans.size() > 0) {
					ArrayList<GeneralItemBean> beans = GameHallApplication.giftBeans;
					for (int i = 0; i < beans.size(); i++) {
						GeneralItemBean localGiftBean = beans.get(i);
						// Only the first entry with a matching id is used, and its code fills
						// giftBean only when giftBean has none.
						if (localGiftBean != null
								&& giftBean.getId().equals(
										localGiftBean.getId())) {
							if (TextUtils.isEmpty(giftBean.getCode())
									&& localGiftBean.getCode() != "") {
								giftBean.setCode(localGiftBean
										.getCode());
							}
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * 保存本地激活码
	 * @param giftBean
	 * @Title: saveGiftDataToLocal
	 */
	public void saveGiftDataToLocal(GeneralItemBean giftBean) {
		// Updates code and nownum on the first cached entry with the same id, or appends the whole
		// bean. Then it rewrites the entire list as JSON under "giftData".
		if (giftBean != null) {
			ArrayList<GeneralItemBean> beans = GameHallApplication.giftBeans;
			boolean flag = false;
			if (beans != null && beans.size() > 0) {
				for (int i = 0; i < beans.size(); i++) {
					GeneralItemBean localGiftBean = beans.get(i);
					if (localGiftBean != null
							&& giftBean.getId().equals(
									localGiftBean.getId())) {
						localGiftBean.setCode(giftBean.getCode());// 设置新的激活码到原实体bean中
						localGiftBean.setNownum(giftBean
								.getNownum());
						flag = true;
						break;
					}
				}
			}
			if (!flag) {
				GameHallApplication.giftBeans.add(giftBean);
			}
			String giftJson = FastJsonHelper
					.createJsonString(GameHallApplication.giftBeans);
			SharedPreferencesUtil.getSharedPreferences().saveStr(
					"giftData", giftJson);
		}
	}

	@Override
	public void onDownloading(DownloadItem item) {
		// Only the DOWNLOAD_INSTALL state matters; the install is posted to the handler, but the
		// two view changes run on the caller's thread.
		int state = item.getGame().getState();
		if (CommentConfig.DOWNLOAD_INSTALL == state) {
			// 下载完成
			downloadGameOk(item.getGame());
			noTxt.setVisibility(View.VISIBLE);
			downloadTxt.setVisibility(View.GONE);
		}
	}

	public void downloadGameOk(final GeneralItemBean game) {
		// Installs with the channel that downloadDefaultGame stored as selected.
		handler.post(new Runnable() {
			public void run() {
				DeviceUtils.installGame(getActivity(), game, game.getChanSelected());
			}
		});
	}

	@Override
	public void onHasupdata() {
		// Only logs; no view changes.
		handler.post(new Runnable() {
			public void run() {
				System.out.println("进入礼包的onHasupdata（）");
			}
		});
	}

	@Override
	public void hasDownloadChange(int num) {
		setDownloadNum(num);
	}

	/**
	 * 设置下载数目
	 * @param num
	 * @Title: setDownloadNum
	 */
	protected void setDownloadNum(final int num) {
		// Does nothing if this layout has no badge view. A count of 0 makes it INVISIBLE, which
		// keeps its space, and the number text is still set.
		if (view.findViewById(R.id.nav_top_download_num) != null) {
			final TextView downloaditem = (TextView) view.findViewById(R.id.nav_top_download_num);
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (num == 0) {
						downloaditem.setVisibility(View.INVISIBLE);
					} else {
						downloaditem.setVisibility(View.VISIBLE);
					}
					downloaditem.setText(String.valueOf(num));
				}
			});
		}
	}
	
	/**
	 * reason：跳转下载弹出的对话框
	 * @param context 上下文
	 * @param message 
	 * @param gameInfo 下载游戏的实体类
	 * @param isTaohao
	 */
	public void showDowloadDialog(Context context, String message,
			final GeneralItemBean gameInfo,final boolean isTaohao
			) {
			// The gameInfo parameter shadows the field. Cancel only dismisses.
			new AlertDialog.Builder(context)
					.setTitle("温馨提示")
					.setMessage(message)
					.setPositiveButton("安装",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The download starts only when the host is
									// GiftDetailActivity, which also updates its own download
									// button.
									if (getActivity() instanceof GiftDetailActivity) {
										GiftDetailActivity activity = (GiftDetailActivity) getActivity();
										downloadDefaultGame(gameInfo);
										activity.setDownloadBtn(gameInfo);
									}
									noTxt.setVisibility(View.GONE);
									// State 5 is the value downloadDefaultGame treats as already
									// downloaded. isTaohao then picks taohaoTxt or noTxt; any
									// other state shows downloadTxt.
									if (gameInfo.getState() == 5) {
										if (isTaohao) {
											downloadTxt.setVisibility(View.GONE);
											noTxt.setVisibility(View.GONE);
											taohaoTxt.setVisibility(View.VISIBLE);
											waitTxt.setVisibility(View.GONE);
											hasTxt.setVisibility(View.GONE);
											codeLayout.setVisibility(View.GONE);
											hasGoneTxt.setVisibility(View.GONE);
										} else {
											downloadTxt.setVisibility(View.GONE);
											noTxt.setVisibility(View.VISIBLE);
											taohaoTxt.setVisibility(View.GONE);
											waitTxt.setVisibility(View.GONE);
											hasTxt.setVisibility(View.GONE);
											codeLayout.setVisibility(View.GONE);
											hasGoneTxt.setVisibility(View.GONE);
										}
									} else {
										downloadTxt.setVisibility(View.VISIBLE);
										taohaoTxt.setVisibility(View.GONE);
										waitTxt.setVisibility(View.GONE);
										noTxt.setVisibility(View.GONE);
										hasTxt.setVisibility(View.GONE);
										codeLayout.setVisibility(View.GONE);
										hasGoneTxt.setVisibility(View.GONE);
									}
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).show();
		}
	
	/**
	 * Refreshes the game's download state for the default channel before deciding. A downloaded
	 * game installs at once; otherwise the default channel is stored as selected, the game is
	 * registered with the pool for progress, and loading starts.
	 */
	public void downloadDefaultGame(GeneralItemBean gameInfo) {
		// 根据默认渠道更新下载状态
		LoadManager.getItemState(gameInfo,
				gameInfo.getDefaultChannel(), true);
		if (gameInfo.getState() == 5) {
			// 已经下载好了的
			DeviceUtils.install(gameInfo, gameInfo.getDefaultChannel());
		} else {
			gameInfo.setChanSelected(gameInfo.getDefaultChannel());// 在游戏的上层维护一个选中渠道（默认渠道）
			// 监听当前下载的APP
			mPool.regGame(gameInfo);
			// 下载请求
			LoadManager.loadApk(gameInfo, mContext);
		}
	}
	
	/**
	 * A no-argument Handler binds to the looper of the thread that creates the fragment. Network
	 * results redraw the page through here.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A fresh claim: it shows the updated count and the code, swaps the counter area for
			// the code area, and saves the claimed flag.
			case 1:
				if (giftBean != null) {
					countTxt.setText(new StringBuilder()
							.append(giftBean
									.getLeftCount()).append("/")
							.append(giftBean.getSum())
							.toString());
					codeLayout.setVisibility(View.VISIBLE);
					leftCodeLayout.setVisibility(View.GONE);
					validCodeTxt.setText(giftBean.getCode());
					// 将领取状态保存到本地
					SharedPreferencesUtil.getSharedPreferences().saveBool("gift_"+giftBean.getId(), true);
					
					noTxt.setVisibility(View.GONE);
					hasTxt.setVisibility(View.VISIBLE);
					hasGoneTxt.setVisibility(View.GONE);
					waitTxt.setVisibility(View.GONE);
					
					taohaoTxt.setVisibility(View.GONE);
				}
				break;
			// A repeat tap after claiming: it shows the cached code, saves the flag again and
			// tells the user the code was already claimed. The code area was already shown by
			// setGetvisible.
			case 2:
				if (giftBean != null) {
					countTxt.setText(new StringBuilder()
							.append(giftBean
									.getLeftCount()).append("/")
							.append(giftBean.getSum())
							.toString());
					validCodeTxt.setText(giftBean.getCode());
					// 将领取状态保存到本地
					SharedPreferencesUtil.getSharedPreferences().saveBool("gift_"+giftBean.getId(), true);
					
					noTxt.setVisibility(View.GONE);
					waitTxt.setVisibility(View.GONE);
					hasTxt.setVisibility(View.VISIBLE);
					hasGoneTxt.setVisibility(View.GONE);
					taohaoTxt.setVisibility(View.GONE);
					AndroidUtils
							.showToast(mContext, "您已经领取过该游戏的激活码!");
				}
				break;
			// A taohao result: it shows the code and changeBtn so the user can ask again, and
			// taohaoTxt stays visible.
			case 3:
				if (giftBean != null) {
					validCodeTxt.setText(giftBean.getCode());
					noTxt.setVisibility(View.GONE);
					changeBtn.setVisibility(View.VISIBLE);
					hasGoneTxt.setVisibility(View.GONE);
					waitTxt.setVisibility(View.GONE);
					taohaoTxt.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		}
	};

}
