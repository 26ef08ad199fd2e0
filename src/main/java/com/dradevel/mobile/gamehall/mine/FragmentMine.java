/*
 * Builds the "me" tab: a stretchable header image, the user's avatar and greeting, shortcut
 * buttons and a menu whose taps open other activities or show toasts. onCreateView runs initData,
 * initUI and setListeners in that order, because the listeners need the views that initUI finds
 * and initUI needs the inflated meView. Each onResume re-reads the current user and refreshes the
 * avatar, greeting and register button. The fragment also registers with LoadApkManager for
 * download-count changes, shows the count as a badge, and unregisters in onDestroy.
 */
package com.dradevel.mobile.gamehall.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.GameHallApplication;
import com.dradevel.mobile.gamehall.bean.UserInfo;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.fm.BaseFragment;
import com.dradevel.mobile.gamehall.manage.ManageActivity;
import com.dradevel.mobile.gamehall.net.apk.DownloadApkSizeChange;
import com.dradevel.mobile.gamehall.net.apk.LoadApkManager;
import com.dradevel.mobile.gamehall.setting.AboutUs;
import com.dradevel.mobile.gamehall.setting.SettingActivity;
import com.dradevel.mobile.gamehall.utils.AndroidUtils;
import com.dradevel.mobile.gamehall.utils.ImageCropUtils;
import com.dradevel.mobile.gamehall.utils.UpdateAPPUtil;
import com.dradevel.mobile.gamehall.view.CircleImageView;
import com.dradevel.mobile.gamehall.wrap.CustomOptions;
import com.dradevel.mobile.widget.scroll.PullScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.fb.FeedbackAgent;

import java.io.File;

/**
 * 我
 * 
 */
public class FragmentMine extends BaseFragment implements View.OnClickListener,
		PullScrollView.OnTurnListener, DownloadApkSizeChange {
	private Button btn_me_register;
	private Button btn_me_my_collect;
	private Button btn_me_my_gift;
	private Button btn_me_game;
	private Button btn_me_setting;
	private PullScrollView sv_me;
	private ImageView iv_me_bg_img;
	private TextView tv_me_user_name;
	private CircleImageView iv_me_head;
	private View meView;
	/**
	 * Shared loader instance; options, built in initData, give the avatar a default drawable for
	 * an empty URI and another for failures, with memory and disk caching.
	 */
	public ImageLoader imageLoader = ImageLoader.getInstance();
	public DisplayImageOptions options;
	public DisplayImageOptions options2;
	private ImageCropUtils cropUtils;
	private FeedbackAgent agent;
	private Bitmap bmp;

	private LinearLayout llyt_me_menu_download;
	private LinearLayout llyt_me_menu_appmsg;
	private LinearLayout llyt_me_menu_feedback;
	private LinearLayout llyt_me_menu_update;
	private LinearLayout llyt_me_menu_about;
	
	/**
	 * Refreshed on every onResume; onClick passes it to UserInfoActivity as the "user" extra, so
	 * it reflects the state at the last resume.
	 */
	private UserInfo.UserBean user;
	private Bitmap user_head_bitmap;
	/**
	 * Last count received through hasDownloadChange; -1 until the first callback arrives.
	 */
	private int downloadnum = -1;
	/**
	 * Created along with the fragment, so runnables posted to it run on the thread that
	 * constructed the fragment.
	 */
	private Handler mHandler = new Handler();

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_me_register) {
			Intent intent_register = new Intent(getActivity(),
					UserRegisterActivity.class);
			getActivity().startActivity(intent_register);
			getActivity().overridePendingTransition(R.anim.translate_horizontal_start_in,R.anim.translate_horizontal_start_out);
		} else if (v.getId() == R.id.btn_me_setting) {
			Intent intent_setting = new Intent(getActivity(),
					SettingActivity.class);
			getActivity().startActivity(intent_setting);
			getActivity().overridePendingTransition(R.anim.translate_horizontal_start_in,R.anim.translate_horizontal_start_out);
		} else if (v.getId() == R.id.iv_me_head) {
			if (UserUtils.isUserLogin() && user.getUserid() != 0) {
				Intent intent_user = new Intent(getActivity(),
						UserInfoActivity.class);
				Bundle bundle_user = new Bundle();
				bundle_user.putSerializable("user", user);
				intent_user.putExtras(bundle_user);
				getActivity().startActivity(intent_user);
				getActivity().overridePendingTransition(R.anim.translate_horizontal_start_in,R.anim.translate_horizontal_start_out);
			} else {
				Intent intent_login = new Intent(getActivity(),
						UserLoginActivity.class);
				getActivity().startActivity(intent_login);
				getActivity().overridePendingTransition(R.anim.translate_horizontal_start_in,R.anim.translate_horizontal_start_out);
			}
		} else if(v.getId()==R.id.me_menu_feedback){
			agent.startFeedbackActivity();
			getActivity().overridePendingTransition(R.anim.translate_horizontal_start_in,R.anim.translate_horizontal_start_out);
		} else if (v.getId() == R.id.me_menu_download) {
			Intent intent_download = new Intent(getActivity(), ManageActivity.class);
			getActivity().startActivity(intent_download);
			getActivity().overridePendingTransition(R.anim.translate_horizontal_start_in,R.anim.translate_horizontal_start_out);
		} else if(v.getId()==R.id.btn_me_mycollect){
			Intent intent_collection=new Intent(getActivity(),MyCollectionActivity.class);
			getActivity().startActivity(intent_collection);
			getActivity().overridePendingTransition(R.anim.translate_horizontal_start_in,R.anim.translate_horizontal_start_out);
		}else if(v.getId()==R.id.btn_me_mygift){
			if(UserUtils.isUserLogin()) {
				Intent intent_gift=new Intent(getActivity(),MyGiftActivity.class);
				getActivity().startActivity(intent_gift);
				getActivity().overridePendingTransition(R.anim.translate_horizontal_start_in,R.anim.translate_horizontal_start_out);
			} else {
				Intent intent=new Intent(getActivity(),UserLoginActivity.class);
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.translate_horizontal_start_in,R.anim.translate_horizontal_start_out);
			}
		}else if(v.getId()==R.id.btn_me_mygame){
			Intent intent_game=new Intent(getActivity(),MyGameActivity.class);
			getActivity().startActivity(intent_game);
			getActivity().overridePendingTransition(R.anim.translate_horizontal_start_in,R.anim.translate_horizontal_start_out);
		}else if(v.getId()==R.id.me_menu_about){
			Intent intent=new Intent(getActivity(), AboutUs.class);
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(R.anim.translate_horizontal_start_in,R.anim.translate_horizontal_start_out);
		}else if(v.getId()==R.id.me_menu_update){
			// The "isnewapp" value comes from the application-wide params; only an explicit true
			// skips the update check, so a missing value (null) still starts it.
			Boolean isnew = (Boolean) GameHallApplication.getParamValue("isnewapp");
			if(isnew!=null&&isnew){
				AndroidUtils.showToast("已是最新版,无需更新!");
			}else{
				UpdateAPPUtil.onLoadPushUpdataNew("版本更新", getActivity());
			}
		}else if(v.getId()==R.id.me_menu_appmsg){
			AndroidUtils.showToast("暂无消息!");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in meView because findViewById and setDownloadNum look up child views in it later.
		meView = inflater.inflate(R.layout.fragment_me, container, false);
		initData();
		initUI();
		setListeners();
		return meView;
	}

	@Override
	protected void initData() {
		// Paired with removeListenerLoadApk in onDestroy; between the two, hasDownloadChange may
		// be called with new counts.
		LoadApkManager.regListenerLoadApk(this);
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.icon_default1)
		.showImageOnFail(R.drawable.icon_default2).cacheInMemory(true)
		.cacheOnDisc(true).imageScaleType(ImageScaleType.NONE)
		.build();
		options2 = CustomOptions.getOptionsPersonal();
		cropUtils = new ImageCropUtils(getActivity());
		// The feedback agent has to exist before any click can reach startFeedbackActivity, which
		// setListeners allows only after this method.
		agent = new FeedbackAgent(getActivity());
		agent.sync();
	}

	private void findViewById(View view) {
		btn_me_register = (Button) view.findViewById(R.id.btn_me_register);
		btn_me_setting = (Button) view.findViewById(R.id.btn_me_setting);
		sv_me = (PullScrollView) view.findViewById(R.id.sv_me);
		iv_me_bg_img = (ImageView) view.findViewById(R.id.iv_me_bg_img);
		tv_me_user_name = (TextView) view.findViewById(R.id.tv_me_user_name);
		iv_me_head = (CircleImageView) view.findViewById(R.id.iv_me_head);
		btn_me_my_collect=(Button) view.findViewById(R.id.btn_me_mycollect);
		btn_me_my_gift=(Button) view.findViewById(R.id.btn_me_mygift);
		btn_me_game=(Button) view.findViewById(R.id.btn_me_mygame);
		
		llyt_me_menu_download = (LinearLayout) view.findViewById(R.id.me_menu_download);
		llyt_me_menu_appmsg = (LinearLayout) view.findViewById(R.id.me_menu_appmsg);
		llyt_me_menu_feedback = (LinearLayout) view.findViewById(R.id.me_menu_feedback);
		llyt_me_menu_update = (LinearLayout) view.findViewById(R.id.me_menu_update);
		llyt_me_menu_about = (LinearLayout) view.findViewById(R.id.me_menu_about);
	}

	@Override
	protected void initUI() {
		findViewById(meView);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Decodes every fourth pixel in each dimension, so the bitmap needs about a sixteenth of
		// the memory; for example a 800x600 image decodes to about 200x150.
		opts.inSampleSize = 4;
		bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.anqu_listview_item_bg_select_tra,opts);
		iv_me_bg_img.setImageBitmap(bmp);
		// The header is the view the PullScrollView stretches when pulled; the onTurn callback
		// registered next does nothing in this fragment.
		sv_me.setHeader(iv_me_bg_img);
		sv_me.setOnTurnListener(this);
	}

	@Override
	protected void setListeners() {
		// Every click routes to onClick. Each view must have been found by findViewById, so the
		// layout has to contain every id; a missing one would make this call fail on null.
		btn_me_register.setOnClickListener(this);
		btn_me_setting.setOnClickListener(this);
		iv_me_head.setOnClickListener(this);
		btn_me_my_collect.setOnClickListener(this);
		btn_me_my_gift.setOnClickListener(this);
		btn_me_game.setOnClickListener(this);
		llyt_me_menu_download.setOnClickListener(this);
		llyt_me_menu_feedback.setOnClickListener(this);
		llyt_me_menu_appmsg.setOnClickListener(this);
		llyt_me_menu_about.setOnClickListener(this);
		llyt_me_menu_update.setOnClickListener(this);
	}

	
	@Override
	public void onResume() {
		super.onResume();
		initUserInfo();
	}
	
	/**
	 * 初始化用户信息
	 */
	private void initUserInfo() {
		// A user is shown only if one exists, is logged in and has a non-empty username. Otherwise
		// the default icon, the login prompt and a visible register button are restored, so
		// logging out shows up on the next resume.
		user = UserUtils.getUser();
		if (user != null&&UserUtils.isUserLogin()&&!TextUtils.isEmpty(user.getUsername())) {
			File head=new File(cropUtils.createDirectory()+ cropUtils.createNewPhotoName());
			if(head.exists()){
				user_head_bitmap = BitmapFactory.decodeFile(cropUtils.createDirectory()+ cropUtils.createNewPhotoName());
				iv_me_head.setImageBitmap(user_head_bitmap);
			}else if(user.getUserpic()!=null){
				imageLoader.displayImage("http://"+user.getUserpic(), iv_me_head, options);
			}
			// The greeting prefers the nickname and falls back to the username.
			if (TextUtils.isEmpty(user.getNickname())) {
				if (TextUtils.isEmpty(user.getUsername())) {
					tv_me_user_name.setText("请您先行登录");
				} else {
					tv_me_user_name.setText("欢迎您," + user.getUsername());
				}
			} else {
				tv_me_user_name.setText("欢迎您," + user.getNickname());
			}
			// INVISIBLE hides the register button but keeps its space in the layout, so the
			// surrounding views do not shift.
			btn_me_register.setVisibility(View.INVISIBLE);
		} else {
			iv_me_head.setImageDrawable(getResources().getDrawable(
					R.drawable.icon_default1));
			tv_me_user_name.setText("请您先行登录");
			btn_me_register.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Deletes the stored user info, unregisters the download listener, then frees the header
		// bitmap decoded in initUI.
		UserUtils.deleteUserInfo();
		LoadApkManager.removeListenerLoadApk(this);
		bmp.recycle();
	}

	@Override
	public void onTurn() {
	}

	@Override
	public int LayoutId() {
		return 0;
	}

	@Override
	public void hasDownloadChange(int num) {
		setDownloadNum(num);
	}
	
	/**
	 * Stores the count, then updates the badge only if the layout contains it. The view change is
	 * posted to mHandler rather than applied in place; a count of 0 hides the badge and resets its
	 * text, and any other value shows it, e.g. 3 shows "3".
	 */
	protected void setDownloadNum(final int num){
		downloadnum = num;
		if(meView.findViewById(R.id.me_download_num)!=null){
			final TextView downloaditem = (TextView) meView.findViewById(R.id.me_download_num);
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if(num != 0){
						downloaditem.setVisibility(View.VISIBLE);
						downloaditem.setText(num+"");
					}else{
						downloaditem.setVisibility(View.GONE);
						downloaditem.setText("0");
					}
				}
			});
		}
	}
}
