/*
 * Shows one news article and a bar for the game linked to it, inside a host activity that supplies
 * the article through its intent. onCreateView finds the views and reads the article in initData,
 * which starts two requests: the article page, shown in a WebView only on HTTP 200, and the game
 * details for gameID, which fill the bar. The download button's label, set by AdjustDownloadState,
 * picks what a tap does. Download callbacks from the pool and LoadApkManager come back through a
 * Handler that refreshes the main and related buttons. The pool and listener registered in
 * onCreateView are released in onDestroyView.
 */
package com.dradevel.mobile.gamehall.news;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.GameHallApplication;
import com.dradevel.mobile.gamehall.adapter.AdjustDownloadState;
import com.dradevel.mobile.gamehall.bean.BeanParent;
import com.dradevel.mobile.gamehall.bean.DownloadItem;
import com.dradevel.mobile.gamehall.bean.FastJsonHelper;
import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.comment.CommentConfig;
import com.dradevel.mobile.gamehall.comment.ImageConfig;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.net.LoadManager;
import com.dradevel.mobile.gamehall.net.apk.DownloadApkSizeChange;
import com.dradevel.mobile.gamehall.net.apk.LoadApkManager;
import com.dradevel.mobile.gamehall.net.apk.LoadApkSinglePool;
import com.dradevel.mobile.gamehall.net.apk.OnDownloadListener;
import com.dradevel.mobile.gamehall.network.Anqu_HttpClient;
import com.dradevel.mobile.gamehall.network.Anqu_HttpListener;
import com.dradevel.mobile.gamehall.network.Anqu_HttpUtils;
import com.dradevel.mobile.gamehall.utils.AndroidUtils;
import com.dradevel.mobile.gamehall.utils.CommonUtil;
import com.dradevel.mobile.gamehall.utils.DeviceUtils;
import com.dradevel.mobile.gamehall.utils.IntentUtils;
import com.dradevel.mobile.gamehall.utils.SharedPreferencesUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.elrivex.mini.ui.ShareDialog;

/**
 * Acts as listener for its own pool (download size changes), for LoadApkManager (download events)
 * and for clicks on the game's download button.
 */
public class NewsdetailFragment extends Fragment implements DownloadApkSizeChange, OnDownloadListener,View.OnClickListener {
	public final String ARG_SECTION_NUMBER = "section_number";
	private GeneralItemBean newsBean = null;
	/**
	 * Registered with this fragment and started in onCreateView and ended in onDestroyView; each
	 * game is passed to regGame before a new download or an update is started from here.
	 */
	public LoadApkSinglePool mPool = new LoadApkSinglePool();
	private View view;
	private WebView mWeb;
	private TextView nameTxt, subNameTxt, comcountTxt;
	private RelativeLayout downlayout,newsRelayout,gamecontent;
	private TextView downloadTxt,gamename,gamesize,downText;
	private ProgressBar downloadbar,myProgressBar;
	private boolean readerMode;
	private Context mContext;
	/**
	 * Must be set through setGameId before onCreateView runs, because initData sends it at once in
	 * the game-detail request; left unset it stays 0 and the request is sent for "0".
	 */
	private int gameID;
	private LinearLayout menu_layout;
	private GeneralItemBean gameInfo;
	private ImageView gameimg;
	/**
	 * The related button and label come from outside through the setters below; each refresh
	 * passes them with false as the last argument, where the main button passes true.
	 */
	private ProgressBar relatedDownbar;
	private TextView relatedDowntxt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		getActivity().getWindow().setBackgroundDrawable(null);
		view = inflater.inflate(R.layout.activity_news_detail, container, false);
		readerMode = SharedPreferencesUtil.getSharedPreferences().readBool(
				"ReadMode");
		newsRelayout=(RelativeLayout) view.findViewById(R.id.news_rel);
		mWeb = (WebView) view.findViewById(R.id.newswebview);
		myProgressBar = (ProgressBar) view
				.findViewById(R.id.myProgressBar);
		//底部游戏信息
		gamecontent=(RelativeLayout) view.findViewById(R.id.gamecontent);
		gameimg=(ImageView) view.findViewById(R.id.gdetail_gicon);
		gamename=(TextView) view.findViewById(R.id.gamename_tv);
		gamesize=(TextView) view.findViewById(R.id.gdetail_gsize);
		downlayout = (RelativeLayout) view.findViewById(R.id.gamedownlayout);
		downText=(TextView) view.findViewById(R.id.gamedownTxt);
		downloadbar= (ProgressBar) view.findViewById(R.id.gamedownloadBar); 
		downlayout.setOnClickListener(this);
		
		downloadTxt = (TextView) view.findViewById(R.id.downloadTxt);
		
	
		initData();
		// The pool is registered and started with the view, and this fragment also listens to
		// LoadApkManager for download callbacks; onDestroyView releases both.
		mPool.regSelf(this);
		mPool.onStart();
		LoadApkManager.regListenerLoadApk(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.share_image) {
			String shareDesc = newsBean.getDescription();
			// An empty description makes the share text fall back to the title, so the dialog
			// always has some body text.
			if(TextUtils.isEmpty(shareDesc)){
				shareDesc = newsBean.getTitle();
			}
			ShareDialog shareDialog = new ShareDialog(getActivity() ,  newsBean.getThumb(),newsBean.getTitle(), shareDesc, "http://api.gamehall.example/index.php/AppArticle/article_web?id="+newsBean.getId()+"&share=1", "");
			shareDialog.show();
		}else if (v.getId() == R.id.gamedownlayout && gameInfo != null) {
			
			// A tap before the game's details have loaded does nothing. The action is chosen by
			// comparing the button's current label with the string resources, so the label set by
			// AdjustDownloadState decides the branch; any label not matched below, such as a
			// progress text, falls to the stop branch.
			String downloadstatus = downText.getText().toString().trim();

			if (downloadstatus
					.equals(mContext.getString(R.string.gdetail_click2load))) {
				// The default channel is selected before loadApk so the download uses that
				// channel.
				gameInfo.setChanSelected(gameInfo.getDefaultChannel());
				mPool.regGame(gameInfo);

				LoadManager.loadApk(gameInfo, mContext);
			} else if (downloadstatus
					.equals(mContext.getString(R.string.gdetail_installapk))) {

				DeviceUtils.installGame(mContext, gameInfo,
						gameInfo.getDefaultChannel());
			} else if (downloadstatus.equals(
					mContext.getString(R.string.gdetail_continue))) {
				gameInfo.setChanSelected(gameInfo.getDefaultChannel());
				LoadManager.loadApk(gameInfo, mContext);
			} else if (downloadstatus
					.equals(mContext.getString(R.string.gdetail_startgame))) {
				gameInfo.setChanSelected(gameInfo.getDefaultChannel());
				DeviceUtils.run(gameInfo);
			} else if (downloadstatus
					.equals(mContext.getString(R.string.gdetail_update))) {
				mPool.regGame(gameInfo);
				LoadManager.loadApk(gameInfo, mContext);
			} else {
				gameInfo.setChanSelected(gameInfo.getDefaultChannel());
				LoadManager.stopLoadApk(gameInfo, gameInfo.getChanSelected());
				
			}
			// Both buttons are refreshed after any branch so their labels show the new state, and
			// that label decides the next tap.
			AdjustDownloadState.adjustDownloadState(mContext, gameInfo, gameInfo.getDefaultChannel(), downloadbar, downText, mPool, true);
			AdjustDownloadState.adjustDownloadState(mContext, gameInfo,gameInfo.getDefaultChannel(), relatedDownbar, relatedDowntxt, mPool, false);
		}
	}

	/**
	 * The URL is requested first, and on HTTP 200 the WebView loads the same URL. The comment
	 * toolbar, keyed by the news id and title, is added then too. A failed request is ignored, so
	 * the page stays blank.
	 */
	private void loadNewsDetailInfo(final String url) {
		RequestParams params = new RequestParams();
		Anqu_HttpUtils.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				if (statusCode == 200) {
					AndroidUtils.initWebView(getActivity(), mWeb, url,
							myProgressBar);
		           //添加评论插件
					GameHallApplication.getCysdkInstance().addCommentToolbar(
							(ViewGroup)view, newsBean.getId(), newsBean.getTitle(), url);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
			}
		});
	}

	
	
	public void initData() {
		try {
			// The article comes from the "newsBean" serializable extra, or else from JSON read by
			// IntentUtils.getGiftBean and parsed by FastJsonHelper.
			newsBean = (GeneralItemBean) getActivity().getIntent().getSerializableExtra("newsBean");
			if(newsBean == null){
			String newsJson = IntentUtils.getGiftBean(getActivity().getIntent());
			if(!TextUtils.isEmpty(newsJson)){
				newsBean= FastJsonHelper.getObject(newsJson, GeneralItemBean.class);
			}
			}
			// With no article from either source, newsBean.getId() throws; the catch then sets
			// newsBean to null, so neither request is made.
			loadNewsDetailInfo("http://api.gamehall.example/index.php/AppArticle/article_web?id="+newsBean.getId());
			loadtopData();
		} catch (Exception e) {
			newsBean = null;
		}

		if (newsBean != null) {
			SharedPreferencesUtil.getSharedPreferences().readBool(
					"news_" + newsBean.getId(), false);
		}
	}

	private void loadtopData() {

		Anqu_HttpClient.requestGameDetail(new Anqu_HttpListener() {
			@Override
			public void onResult(BeanParent bean) {
				// A result that arrives after the fragment has left its activity is dropped, so
				// the views are not touched.
				if (getActivity() != null) {
					if (bean.isSucess()) {
						GeneralItemBean.GameInfoBean mDetail = (GeneralItemBean.GameInfoBean) bean;
						// gameInfo stays null until this succeeds; the click handler and
						// onHasupdata skip their work until then.
						gameInfo= mDetail.getData();
						if(gameInfo!=null){
							CommonUtil.setInitialGameInfo(gameInfo);
							showGamedata(gameInfo);
						}
						
					} else {
				        // An unsuccessful reply hides the whole game bar, and gameInfo stays null.
				        gamecontent.setVisibility(View.GONE);
					}
				}
			}

		}, gameID + "");

	}

	/**
	 * 显示游戏数据
	 * 
	 * @param gameInfo
	 */
	private void showGamedata(GeneralItemBean gameInfo) {
		//显示图标
		ImageLoader.getInstance().displayImage(gameInfo.getThumb(), gameimg, ImageConfig.img_list_item_icon);
		gamename.setText(gameInfo.getTypename());
		if(!TextUtils.isEmpty(gameInfo.getSize())){
			// The size gets an "M" suffix: a size of "35.2" shows as "35.2M". With no size, the
			// value comes from the default channel instead.
			gamesize.setText(gameInfo.getSize() + "M");
		}else{
			gamesize.setText(CommonUtil.getSizeFromChannel(gameInfo, gameInfo.getDefaultChannel()) + "M");
		}
		
		AdjustDownloadState.adjustDownloadState(mContext, gameInfo,
	             gameInfo.getDefaultChannel(), downloadbar, downText, mPool,true);
		//设置底部的按钮状态
	        if (getActivity() instanceof NewsDetailActivity) {
				NewsDetailActivity mActivity = (NewsDetailActivity) getActivity();
				mActivity.setDownloadBtn(gameInfo);
				mActivity.setGameinfo(gameInfo);
			}
	        
	     
	}

	public void setGameId(int gameId) {
		gameID = gameId;
	}

	public ProgressBar getRelatedDownbar() {
		return relatedDownbar;
	}

	public void setRelatedDownbar(ProgressBar relatedDownbar) {
		this.relatedDownbar = relatedDownbar;
	}

	public TextView getRelatedDowntxt() {
		return relatedDowntxt;
	}

	public void setRelatedDowntxt(TextView relatedDowntxt) {
		this.relatedDowntxt = relatedDowntxt;
	}
	
	@Override
	public void onDownloading(DownloadItem item) {
		// The install starts only when the item's game has reached the DOWNLOAD_INSTALL state;
		// other progress updates are ignored here.
		if (CommentConfig.DOWNLOAD_INSTALL == item.getGame().getState()) {
			downloadGameOk(item.getGame());
			downloadTxt.setVisibility(View.GONE);
		}
	}

	/**
	 * The no-argument Handler runs posted tasks on the looper of the thread that creates the
	 * fragment, which is how the download callbacks below reach the views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Messages 1 and 2 both mark the article as read under the key "news_" plus its
				// id, which is the key initData reads.
				if (newsBean != null) {
					SharedPreferencesUtil.getSharedPreferences().saveBool(
							"news_" + newsBean.getId(), true);
				}
				break;
			case 2:
				if (newsBean != null) {
					SharedPreferencesUtil.getSharedPreferences().saveBool(
							"news_" + newsBean.getId(), true);
				}
				break;
			default:
				break;
			}
		}
	};

	public void downloadGameOk(final GeneralItemBean game) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				// The install uses the game's selected channel, not the default one.
				DeviceUtils.installGame(getActivity(), game, game.getChanSelected());
			}
		});
	}

	@Override
	public void onHasupdata() {
		// Both buttons are refreshed on the handler's thread, the related one with false as the
		// last argument.
		handler.post(new Runnable() {
			
			@Override
			public void run() {
     		   System.out.println("进入资讯的onHasupdata（）");
     		  // game details may not have loaded yet
     		  if (gameInfo == null) {
     			  return;
     		  }
     		  AdjustDownloadState.adjustDownloadState(mContext, gameInfo, gameInfo.getDefaultChannel(), downloadbar, downText, mPool, true);
     		  AdjustDownloadState.adjustDownloadState(mContext, gameInfo,gameInfo.getDefaultChannel(), getRelatedDownbar(), getRelatedDowntxt(), mPool, false);
			}
		});  
	       
	}
	@Override
	public void hasDownloadChange(final int num) {
		setDownloadNum(num);
	}
	protected void setDownloadNum(final int num) {
		
		// The badge is looked up in this fragment's layout; if the layout has no
		// nav_top_download_num view, the count is dropped.
		if(view.findViewById(R.id.nav_top_download_num)==null){
			return;
		}
		final   TextView downloaditem=(TextView) view.findViewById(R.id.nav_top_download_num);
		handler.post(new Runnable() {

			@Override
			public void run() {
				// A count of 0 hides the badge but keeps its space, and its text is still set to
				// "0"; a count of 3 shows "3".
				if (num == 0) {
					downloaditem.setVisibility(View.INVISIBLE);
				} else {
					downloaditem.setVisibility(View.VISIBLE);
				}
				downloaditem.setText(String.valueOf(num));
			}
		});
	

	}
	
	
	@Override
	public void onDestroyView() {
		// Releases the pool and the LoadApkManager listener from onCreateView before the view goes
		// away.
		mPool.endPool();
		LoadApkManager.removeListenerLoadApk(this);
		super.onDestroyView();
	}

	public void downloadDefaultGame(GeneralItemBean gameInfo) {
		
		// The item's state on the default channel is queried before getState is read below.
		LoadManager.getItemState(gameInfo, gameInfo.getDefaultChannel(), true);

		// State 5 means an already downloaded package to install, anything else starts a
		// download on the default channel.
		if (gameInfo.getState() == 5) {
			DeviceUtils.install(gameInfo,gameInfo.getDefaultChannel());
		} else {
			gameInfo.setChanSelected(gameInfo.getDefaultChannel());
			mPool.regGame(gameInfo);

			LoadManager.loadApk(gameInfo, mContext);
		}
	}
}
