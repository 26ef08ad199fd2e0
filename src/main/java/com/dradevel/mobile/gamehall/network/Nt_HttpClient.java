package com.dradevel.mobile.gamehall.network;

import android.content.Context;
import android.text.TextUtils;

import com.dradevel.mobile.gamehall.bean.BeanLog;
import com.dradevel.mobile.gamehall.bean.BeanParent;
import com.dradevel.mobile.gamehall.bean.ErrorBean;
import com.dradevel.mobile.gamehall.bean.FastJsonHelper;
import com.dradevel.mobile.gamehall.bean.GameInfoBean;
import com.dradevel.mobile.gamehall.bean.GameList;
import com.dradevel.mobile.gamehall.bean.GiftCodeBean;
import com.dradevel.mobile.gamehall.bean.GiftInfoBean;
import com.dradevel.mobile.gamehall.bean.TaohaoInfoBean;
import com.dradevel.mobile.gamehall.log.Nt_Log;
import com.dradevel.mobile.gamehall.utils.AndroidUtils;
import com.dradevel.mobile.gamehall.utils.Md5FileUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class Nt_HttpClient {
	/** 请求GET */
	private static final String NOMAL_URL = "http://api.gamecenter.example/index.php/APP/";
	
	private static final String GAME_CATEGORY = NOMAL_URL + "games/";// 类别

	private static final String GAME_NORMAL = NOMAL_URL + "games/";// 普通列表

	private static final String GAME_INFO = NOMAL_URL + "gameinfo/id/";// 对于游戏信息// +Id

	private static final String GAME_RANK = "http://api.gamecenter.example/APP/GameRank/";// 游戏排行// +id

	private static final String GAME_SEARCH = NOMAL_URL + "searchgame/";// 搜索
	
	public static final String GAMEUP = NOMAL_URL + "apktoGameinfo";

	public static final String GET_GIFTLIST = NOMAL_URL + "kalist";//获礼包取列表

	public static final String GET_GIFTINFO = NOMAL_URL + "kainfo";// 获取礼包详细信息
	
	public static final String GET_GIFTCODE = NOMAL_URL + "getkey";// 获取礼包码

	public static final String GET_TAOHAOCODE = NOMAL_URL + "gettao";// 获取淘号码

	
	private static final String POSITION_RANK = "http://api.gamecenter.example/APP/getPosition/";

	private static final String HOT_GAME_NAME = "http://api.gamecenter.example/index.php/APP/gamesname";//搜索 热点 名称

	public static void requestRecommend(Nt_HttpListener linstener, int page,String mType) {// 推荐
		RequestParams params = new RequestParams();
		int limit = (page-1)*12;
		params.put("order", "cnt");
		params.put("limit", "12");
		params.put("offset", limit+"");
		params.put("type", mType);

		requestPost(GAME_NORMAL, params, linstener, GameList.GamesData.class);
	}

	public static void requestHotGames(Nt_HttpListener linstener) {// 热门
		requestGet(POSITION_RANK + 20, linstener, GameList.HotGames.class);// HotGames
	}

	public static int requestCategoryList(Nt_HttpListener linstener,String mType,String mTheme, int page) {//
		int limitmin = (page-1)*12;

		try {
			RequestParams params = new RequestParams();
			params.put("order", "cnt");
			params.put("limit", String.valueOf(12));
			params.put("offset", String.valueOf(limitmin));
			params.put("type", URLEncoder.encode(mType,"utf-8"));
			

			if (!TextUtils.isEmpty(mTheme)) {
				params.put("theme", URLEncoder.encode(mTheme,"utf-8"));

			}

			if(!TextUtils.isEmpty(mTheme)){
				 String uri=GAME_CATEGORY +"?offset="+limitmin+"&limit="+12 + "&order="+"cnt"+
					"&type="+URLEncoder.encode(mType,"utf-8")+
					"&theme="+URLEncoder.encode(mTheme,"utf-8");
				 requestGet(uri, linstener,GameList.GamesData.class);
			}else{
				String uri = GAME_CATEGORY + "?offset=" + limitmin + "&limit="
						+ 12 + "&order=" + "cnt"
						+ "&type=" + URLEncoder.encode(mType, "utf-8");
				requestGet(uri, linstener,GameList.GamesData.class);
			}
			 
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		return (GAME_CATEGORY.hashCode() + limitmin);

	}

	public static void requestGameDetail(Nt_HttpListener linstener, String id) {
		requestGet(GAME_INFO + id, linstener, GameInfoBean.class);
	}

	public static void requestPepleLike(Nt_HttpListener linstener) {// 喜欢
		requestGet("http://api.gamecenter.example/APP/GameRank/id/44/limit/12", linstener, GameList.PeopleLike.class);// PeopleLike
	}

	/**
	 * *热搜 名称
	 * @param linstener
	 */
	public static void searchHotgameNames(Nt_HttpListener linstener) {
		requestGet("http://api.gamecenter.example/APP/GameRank/id/46/limit/15", linstener, GameList.GamesData.class);
	}

	/**
	 * * 搜索 结果
	 * @param linstener
	 * @param page
	 * @param angou
	 */
	public static void searchResults(Nt_HttpListener linstener,int page, String angou) {
		int limitmin = (page-1)*12;

		String path = GAME_SEARCH + "?offset=" + limitmin + "&limit="
				+ 12 + "&gamename=";
		try {
			path = path + URLEncoder.encode(angou, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		requestGet(path, linstener, GameList.GamesData.class);
	}
	/**
	 * 获取 搜索 提示
	 */
	public static void searchHint(Nt_HttpListener linstener){
		requestGet(HOT_GAME_NAME,linstener,GameList.GamesListSearchHint.class);
	}

	public static void upAppMyself(Nt_HttpListener linstener, String bH) {
		requestGet("http://api.gamecenter.example/index.php/APP/appUpdate", linstener,
				GameList.UpdataList.class);
	}

	/**
	 * home 页游戏
	 * @param linstener
	 * @param page
	 */
	public static void requestHomeGame(Nt_HttpListener linstener,int page){
		int limitmin = (page-1)*12;
		requestGet("http://api.gamecenter.example/APP/GameRank/id/49/limit/12/offset/"+limitmin,
				linstener, GameList.GamesData.class);
	}
	/**
	 * 分页 获取 最新游戏列表
	 * 
	 * @param linstener
	 * @param page
	 */
	public static void requestGamesNewest(Nt_HttpListener linstener, int page) {
		int limitmin = (page-1)*12;

		RequestParams params = new RequestParams();
		params.put("limit", "12");
		params.put("offset", limitmin+"");
		requestPost(GAME_NORMAL, params, linstener, GameList.GamesData.class);
	}

	
	/**
	 * * 分页 获取 新游戏榜
	 * @param linstener
	 * @param page
	 */
	public static void requestNewsHot(Nt_HttpListener linstener, int page) {
		int limitmin = (page-1)*12;
		
		RequestParams params = new RequestParams();
		params.put("order", "cnt");
		params.put("limit", "12");
		params.put("offset", limitmin+"");
		requestPost(GAME_NORMAL, params, linstener, GameList.GamesData.class);
	}
	
	
	/**
	 * * 获取 排行 -热门
	 * @param linstener
	 * @param page
	 */
	public static void requestNewsPaiHangRemen(Nt_HttpListener linstener,
			int page) {
		int limit = (page-1)*12;
		requestGet("http://api.gamecenter.example/APP/GameRank/id/45/limit/12/offset/"+limit, linstener,
				GameList.GamesData.class);
	}

	/**
	 * * 获取 单机 排行榜
	 * @param linstener
	 * @param page
	 */

	public static void requestGamesPiahangDanji(Nt_HttpListener linstener,
			int page) {
		int limitmin = (page-1)*12;

		RequestParams params = new RequestParams();
		params.put("mark", "2");
		params.put("order", "cnt");
		params.put("limit", String.valueOf(12));
		params.put("offset", String.valueOf(limitmin));
		String  uri = GAME_CATEGORY + "?mark=2" + "&offset=" + limitmin + "&limit="
				+ 12 + "&order=" + "cnt";
		requestGet(uri, linstener, GameList.GamesData.class);
	}

	/**
	 * * 获取 网游 排行榜
	 * @param linstener
	 * @param page
	 */

	public static void requestNewsPaihangWanyou(Nt_HttpListener linstener,
			int page) {
		int limitmin = (page-1)*12;
		
		 RequestParams params = new RequestParams(); params.put("mark", "1");
		 params.put("order", "cnt");
		 params.put("limit", "12"); params.put("offset", limitmin+"");
		 requestPost(GAME_NORMAL, params, linstener, GameList.GamesData.class);
				
	}

	/**
	 * 游戏 排行:每日下载排行
	 * 
	 * @param page
	 */
	public static void requestEveryDownload(Nt_HttpListener linstener, int page) {
		// 43|每日下载
		int limit = (page-1)*12;
		requestGet(GAME_RANK + "id/43/limit/12/offset/"+limit, linstener, GameList.GamesData.class);
	}

	/**
	 * 获取本地 存在的包名集合，发送给服务器，服务器返回信息
	 * 
	 * @param linstener
	 * @param appnams
	 *            包名集合
	 */
	public static void requestNativeUpdata(Nt_HttpListener linstener,
			String appnams) {
		RequestParams params = new RequestParams();
		params.put("apknames", appnams);
		requestPost(GAMEUP, params, linstener, GameList.SplashGamesList.class);
	}

	public static void requestGiftItem(String id, Nt_HttpListener linstener){
		String uri = GET_GIFTINFO + "/id/" + id;
		System.out.println("NotificationUtilsNew_HttpClientNt_HttpClient.requestGiftItem()-->"+uri);
		requesetGetNotQr(uri, linstener, GiftInfoBean.class);
	}
	
	/**
	 * 获取礼包列表
	 * 
	 * @param linstener
	 * @param page
	 */
	public static void requestGiftList(Nt_HttpListener linstener, int page) {
		int limit = (page-1)*12;

		requestGet(GET_GIFTLIST + "/limit/12/offset/" + limit,
				linstener, GiftInfoBean.class);

	}

	/**
	 * 获取礼包详细信息
	 * 
	 * @param id
	 * @param linstener
	 */
	public static void requestGiftInfo(String id, Nt_HttpListener linstener) {

		requestGet(GET_GIFTINFO + "/id/" + id, linstener, GiftInfoBean.class);
	}
	public static void requestGiftCode(Context ctx,String id,
			Nt_HttpListener linstener) {

		long curtime = new Date().getTime();
		String devid = AndroidUtils.getIMEI(ctx);
		String mToken="YOUR_TOKEN_SALT";
		// 令牌 = 两次 MD5(id + 时间 + 设备号 + 盐)
		String enMd5Token = Md5FileUtil.getMD5String(Md5FileUtil
				.getMD5String(id + curtime + devid
						+ mToken));
		String c = GET_GIFTCODE + "/id/" + id + "/datetime/" + curtime
				+ "/devid/" + devid + "/token/" + enMd5Token;

		requestGet(c, linstener, GiftCodeBean.class);
	}
	public static void requestTaohaoCode(String bh,
			Nt_HttpListener linstener) {
		int getlimit =1;
		requestGet(GET_TAOHAOCODE + "/aid/" + bh + "/limit/" + getlimit,
				linstener, TaohaoInfoBean.class);
	}
	/*--------------------get common-------------------*/
	/**
	 * get 网络 请求 统一处理
	 * 
	 * @param url
	 * @param linstener
	 * @param cls
	 */
	private static <T extends BeanParent> void requestGet(final String url,
			final Nt_HttpListener linstener, final Class<T> cls) {
		RequestParams params = new RequestParams();
		if (Nt_HttpCache.needCache(url)) {
			String response = Nt_HttpCache.getCache(url);
			T t = nomalBean(response, cls);
			if (t == null) {
				t = (T) new ErrorBean();
			}
			t.setRequest_id(url.hashCode());
			linstener.onResult(t);
		} else {
			Nt_HttpUtils.get(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int arg0, String response) {
					if (arg0 == 200) {
						T t = nomalBean(response, cls);
						if (t == null) {
							t = (T) new ErrorBean();
							t.setStatus(-1);
							t.setMessage("无数据");
						} else {
							Nt_HttpCache.saveCache(url, response);
						}
						t.setRequest_id(url.hashCode());

						linstener.onResult(t);
					} else {
						ErrorBean bean = new ErrorBean();
						bean.setRequest_id(url.hashCode());
						linstener.onResult(bean);
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					ErrorBean bean = new ErrorBean();
					if (error != null && error.getMessage() != null) {
						bean.setMessage(error.getMessage());
					}
					bean.setRequest_id(url.hashCode());
					bean.setStatus(-1);
					linstener.onResult(bean);
				}
			});
		}

	}
	/*--------------------post common-------------------*/
	/**
	 * * post 网络 请求 统一处理
	 * @param url
	 * @param params
	 * @param linstener
	 * @param cls
	 */
	static <T extends BeanParent> void requestPost(final String url,
			RequestParams params, final Nt_HttpListener linstener,
			final Class<T> cls) {

		Nt_HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, String response) {
				if (arg0 == 200) {
					BeanLog.Log(url);
					T t = nomalBean(response, cls);
					if (t == null) {
						t = (T) new ErrorBean();
					}
					t.setRequest_id(url.hashCode());
					linstener.onResult(t);
			 		Nt_Log.Log_V(Nt_HttpClient.class,"【Nt_HttpClient】服务器返回bean数=="+ t.getDatatotal());
					
				} else {
					ErrorBean bean = new ErrorBean();
					bean.setRequest_id(url.hashCode());
					linstener.onResult(bean);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				BeanLog.Log(content);
				ErrorBean bean = new ErrorBean();
				bean.setMessage(error.getMessage());
				bean.setRequest_id(url.hashCode());
				linstener.onResult(bean);
			}
		});
	}

	private static <T extends BeanParent> T nomalBean(String response,
			Class<T> cls) {
		T t = (T) FastJsonHelper.getObject(response, cls);
		if (t == null) {
			try {
				t = cls.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return t;
	}
	
	public static final  <T extends BeanParent> void 
	requesetGetNotQr(final String url, final Nt_HttpListener linstener,
			final Class<T> cls){

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpGet httpRequest = new HttpGet(url);
					HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);
					
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						String strResult = EntityUtils.toString(httpResponse.getEntity(),"utf-8");   
						if (!TextUtils.isEmpty(strResult)) {
							T t = nomalBean(strResult, cls);
							if (t == null) {
								t = (T) new ErrorBean();
							}
							t.setRequest_id(url.hashCode());
							linstener.onResult(t);
							return;
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				
				// error 
				ErrorBean bean = new ErrorBean();
				bean.setRequest_id(url.hashCode());
				linstener.onResult(bean);
			}
		}).start();
	}
}
