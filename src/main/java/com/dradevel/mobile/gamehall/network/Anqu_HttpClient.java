/*
 * Builds every game-hall API request as a static call. Each call turns its arguments into a URL or
 * form fields and hands them to one of three senders. requestGet checks a response cache first and
 * otherwise fetches asynchronously, requestPost always posts asynchronously, and requesetGetNotQr
 * fetches on its own thread. Every reply is parsed by nomalBean into the requested BeanParent
 * subclass, or replaced by an ErrorBean on failure, is stamped with request_id equal to
 * url.hashCode(), and is passed to the caller's onResult. Paged calls fetch 6 items and compute
 * offset as (page-1)*6.
 */
package com.dradevel.mobile.gamehall.network;

import android.content.Context;
import android.text.TextUtils;

import com.dradevel.mobile.gamehall.bean.BeanLog;
import com.dradevel.mobile.gamehall.bean.BeanParent;
import com.dradevel.mobile.gamehall.bean.ErrorBean;
import com.dradevel.mobile.gamehall.bean.FastJsonHelper;
import com.dradevel.mobile.gamehall.bean.GeneralDataList;
import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.bean.UserInfo;
import com.dradevel.mobile.gamehall.utils.AnquLog;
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

public class Anqu_HttpClient {
	/** 请求GET */
	private static final String NOMAL_URL = "http://api.gamecenter.example/index.php/APP/";
	
	/**
	 * GAME_CATEGORY and GAME_NORMAL hold the same path; category and ranking calls send it GET
	 * query strings, while the recommend and newest lists POST form fields to it.
	 */
	private static final String GAME_CATEGORY = NOMAL_URL + "games/";// 类别

	private static final String GAME_NORMAL = NOMAL_URL + "games/";// 普通列表

	/**
	 * The game id is appended directly after "id/".
	 */
	private static final String GAME_INFO = NOMAL_URL + "gameinfo/id/";// 对于游戏信息// +Id

	private static final String GAME_RANK = "http://api.gamecenter.example/APP/GameRank/";// 游戏排行// +id

	private static final String GAME_SEARCH = NOMAL_URL + "searchgame/";// 搜索
	
	public static final String GAMEUP = NOMAL_URL + "apktoGameinfo";

	public static final String GET_GIFTLIST = NOMAL_URL + "kalist";//获礼包取列表

	public static final String GET_GIFTINFO = NOMAL_URL + "kainfo";// 获取礼包详细信息
	
	public static final String GET_GIFTCODE = NOMAL_URL + "getkey";// 获取礼包码

	public static final String GET_TAOHAOCODE = NOMAL_URL + "gettao";// 获取淘号码

	
	private static final String POSITION_RANK = "http://api.gamecenter.example/APP/getPosition/";

	private static final String ARTICLE_URL = "http://api.gamehall.example/index.php/AppArticle/";// 资讯

	private static final String HOT_GAME_NAME = "http://api.gamecenter.example/index.php/APP/gamesname";//搜索 热点 名称

	public static void requestRecommend(Anqu_HttpListener linstener, int page,String mType) {// 推荐
		RequestParams params = new RequestParams();
		// Page 1 gives offset 0 and page 3 gives offset 12; the same formula is used by every
		// paged call below.
		int limit = (page-1)*6;
		params.put("order", "cnt");
		params.put("limit", "6");
		params.put("offset", limit+"");
		params.put("type", mType);

		requestPost(GAME_NORMAL, params, linstener, GeneralDataList.GamesData.class);
	}

	public static void requestHotGames(Anqu_HttpListener linstener) {// 热门
		// Appending the number gives the path ".../getPosition/20".
		requestGet(POSITION_RANK + 20, linstener, GeneralDataList.HotGames.class);// HotGames
	}

	/**
	 * Requests one page of category games by GET and returns the request id that its reply will
	 * carry. The type and the optional theme are URL-encoded into the query string.
	 */
	public static int requestCategoryList(Anqu_HttpListener linstener,String mType,String mTheme, int page) {//
		int limitmin = (page-1)*6;
		String uri = null;
		try {
			RequestParams params = new RequestParams();
			params.put("order", "cnt");
			params.put("limit", String.valueOf(6));
			params.put("offset", String.valueOf(limitmin));
			params.put("type", URLEncoder.encode(mType,"utf-8"));
			

			if (!TextUtils.isEmpty(mTheme)) {
				params.put("theme", URLEncoder.encode(mTheme,"utf-8"));

			}

			if(!TextUtils.isEmpty(mTheme)){
				 // Example: page 2, type "a", theme "b" gives
				 // "games/?offset=6&limit=6&order=cnt&type=a&theme=b".
				 uri=GAME_CATEGORY +"?offset="+limitmin+"&limit="+6 + "&order="+"cnt"+
					"&type="+URLEncoder.encode(mType,"utf-8")+
					"&theme="+URLEncoder.encode(mTheme,"utf-8");
				 requestGet(uri, linstener,GeneralDataList.GamesData.class);
			}else{
				uri = GAME_CATEGORY + "?offset=" + limitmin + "&limit="
						+ 6 + "&order=" + "cnt"
						+ "&type=" + URLEncoder.encode(mType, "utf-8");
				requestGet(uri, linstener,GeneralDataList.GamesData.class);
			}
			 
		} catch (UnsupportedEncodingException e1) {
			// UTF-8 is always available in Java, so this branch is not reached in practice.
			e1.printStackTrace();
		}

		// The reply is stamped with the hash of the URL it answers, so the same value is returned.
		return uri.hashCode();

	}

	public static void requestGameDetail(Anqu_HttpListener linstener, String id) {
		requestGet(GAME_INFO + id, linstener, GeneralItemBean.GameInfoBean.class);
	}

	public static void requestPepleLike(Anqu_HttpListener linstener) {// 喜欢
		// A fixed rank id with limit 12, with no paging.
		requestGet("http://api.gamecenter.example/APP/GameRank/id/44/limit/12", linstener, GeneralDataList.GamesData.class);// PeopleLike
	}

	/**
	 * *热搜 名称
	 * @param linstener
	 */
	public static void searchHotgameNames(Anqu_HttpListener linstener) {
		// The same rank path as above with a different id and limit 15.
		requestGet("http://api.gamecenter.example/APP/GameRank/id/46/limit/15", linstener, GeneralDataList.GamesData.class);
	}

	/**
	 * * 搜索 结果
	 * @param linstener
	 * @param page
	 * @param keyword
	 */
	public static void searchResults(Anqu_HttpListener linstener,int page, String keyword) {
		int limitmin = (page-1)*6;

		String path = GAME_SEARCH + "?offset=" + limitmin + "&limit="
				+ 6 + "&gamename=";
		try {
			// If encoding failed, the path would end at "gamename=" with no keyword.
			path = path + URLEncoder.encode(keyword, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		requestGet(path, linstener, GeneralDataList.GamesData.class);
	}
	/**
	 * 获取 搜索 提示
	 */
	public static void searchHint(Anqu_HttpListener linstener, String encodedWord){
		// The word is appended as given, so the caller must URL-encode it first, unlike
		// searchResults, which encodes its own keyword.
		requestGet(HOT_GAME_NAME + "/gamename/" + encodedWord,linstener,GeneralDataList.GamesListSearchHint.class);
	}

	public static void upAppMyself(Anqu_HttpListener linstener, String channel) {
		// The channel is appended to the path as given, without encoding.
		requestGet("http://api.gamecenter.example/index.php/APP/appUpdate/channel/" + channel, linstener,
				GeneralDataList.UpdataList.class);
	}

	/**
	 * home 页游戏
	 * @param linstener
	 * @param page
	 */
	public static void requestHomeGame(Anqu_HttpListener linstener,int page){
		int limitmin = (page-1)*6;
		// Example: page 2 gives ".../id/49/limit/6/offset/6".
		requestGet("http://api.gamecenter.example/APP/GameRank/id/49/limit/6/offset/"+limitmin,
				linstener, GeneralDataList.GamesData.class);
	}
	/**
	 * 分页 获取 最新游戏列表
	 * 
	 * @param linstener
	 * @param page
	 */
	public static void requestGamesNewest(Anqu_HttpListener linstener, int page) {
		int limitmin = (page-1)*6;

		RequestParams params = new RequestParams();
		params.put("limit", "6");
		params.put("offset", limitmin+"");
		// Same form as requestNewsHot but without the "order" field.
		requestPost(GAME_NORMAL, params, linstener, GeneralDataList.GamesData.class);
	}

	
	/**
	 * * 分页 获取 新游戏榜
	 * @param linstener
	 * @param page
	 */
	public static void requestNewsHot(Anqu_HttpListener linstener, int page) {
		int limitmin = (page-1)*6;
		
		RequestParams params = new RequestParams();
		params.put("order", "cnt");
		params.put("limit", "6");
		params.put("offset", limitmin+"");
		// The same fields as requestRecommend without "type".
		requestPost(GAME_NORMAL, params, linstener, GeneralDataList.GamesData.class);
	}
	
	
	/**
	 * * 获取 排行 -热门
	 * @param linstener
	 * @param page
	 */
	public static void requestNewsPaiHangRemen(Anqu_HttpListener linstener,
			int page) {
		int limit = (page-1)*6;
		requestGet("http://api.gamecenter.example/APP/GameRank/id/45/limit/6/offset/"+limit, linstener,
				GeneralDataList.GamesData.class);
	}

	/**
	 * * 获取 单机 排行榜
	 * @param linstener
	 * @param page
	 */

	public static void requestGamesPiahangDanji(Anqu_HttpListener linstener,
			int page) {
		int limitmin = (page-1)*6;

		RequestParams params = new RequestParams();
		params.put("mark", "2");
		params.put("order", "cnt");
		params.put("limit", String.valueOf(6));
		params.put("offset", String.valueOf(limitmin));
		// mark=2 travels in the GET query string, so this call goes through the response cache
		// check.
		String  uri = GAME_CATEGORY + "?mark=2" + "&offset=" + limitmin + "&limit="
				+ 6 + "&order=" + "cnt";
		requestGet(uri, linstener, GeneralDataList.GamesData.class);
	}

	/**
	 * * 获取 网游 排行榜
	 * @param linstener
	 * @param page
	 */

	public static void requestNewsPaihangWanyou(Anqu_HttpListener linstener,
			int page) {
		int limitmin = (page-1)*6;
		
		 RequestParams params = new RequestParams(); params.put("mark", "1");
		 params.put("order", "cnt");
		 params.put("limit", "6"); params.put("offset", limitmin+"");
		 // mark=1 is posted as a form field, so this reply is never cached.
		 requestPost(GAME_NORMAL, params, linstener, GeneralDataList.GamesData.class);
				
	}

	/**
	 * 游戏 排行:每日下载排行
	 * 
	 * @param page
	 */
	public static void requestEveryDownload(Anqu_HttpListener linstener, int page) {
		// 43|每日下载
		int limit = (page-1)*6;
		// Builds "GameRank/id/43/limit/6/offset/<n>" using the same paging as the other calls.
		requestGet(GAME_RANK + "id/43/limit/6/offset/"+limit, linstener, GeneralDataList.GamesData.class);
	}

	/**
	 * 获取本地 存在的包名集合，发送给服务器，服务器返回信息
	 * 
	 * @param linstener
	 * @param appnams
	 *            包名集合
	 */
	public static void requestNativeUpdata(Anqu_HttpListener linstener,
			String appnams) {
		RequestParams params = new RequestParams();
		// The caller's package-name string is posted as a single field.
		params.put("apknames", appnams);
		requestPost(GAMEUP, params, linstener, GeneralDataList.GamesData.class);
	}

	public static void requestGiftItem(String id, Anqu_HttpListener linstener){
		String uri = GET_GIFTINFO + "/id/" + id;
		System.out.println("Anqu_HttpClient.requestGiftItem()-->"+uri);
		// Same URL as requestGiftInfo, but sent through requesetGetNotQr, so it skips the cache
		// and its callback runs on a background thread.
		requesetGetNotQr(uri, linstener, GeneralDataList.GiftBeanList.class);
	}
	
	/**
	 * 获取礼包列表
	 * 
	 * @param linstener
	 * @param page
	 */
	public static void requestGiftList(Anqu_HttpListener linstener, int page) {
		int limit = (page-1)*6;

		// Paging is written into the path, for example page 2 gives "/limit/6/offset/6".
		requestGet(GET_GIFTLIST + "/limit/6/offset/" + limit,
				linstener, GeneralDataList.GiftBeanList.class);

	}

	/**
	 * 获取礼包详细信息
	 * 
	 * @param id
	 * @param linstener
	 */
	public static void requestGiftInfo(String id, Anqu_HttpListener linstener) {

		requestGet(GET_GIFTINFO + "/id/" + id, linstener, GeneralDataList.GiftBeanList.class);
	}
	public static void requestGiftCode(Context ctx,String id,String username,
			Anqu_HttpListener linstener) {

		// The same curtime and devid values go into both the hash input and the URL.
		long curtime = new Date().getTime();
		String devid = AndroidUtils.getIMEI(ctx);
		String mToken="YOUR_TOKEN_SALT";
		// 令牌 = 两次 MD5(id + 时间 + 设备号 + 盐)
		String enMd5Token = Md5FileUtil.getMD5String(Md5FileUtil
				.getMD5String(id + curtime + devid
						+ mToken));
		// The URL carries id, datetime, devid and token as path segments, in that order.
		String url = GET_GIFTCODE + "/id/" + id + "/datetime/" + curtime
				+ "/devid/" + devid + "/token/" + enMd5Token;
		try {
			// The username is URL-encoded and appended last.
			url = url + "/username/" + URLEncoder.encode(username, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}

		requestGet(url, linstener, GeneralItemBean.GiftCodeBean.class);
	}
	public static void requestTaohaoCode(String bh,
			Anqu_HttpListener linstener) {
		int getlimit =1;
		// The id is appended unencoded, and the limit is fixed at one code.
		requestGet(GET_TAOHAOCODE + "/aid/" + bh + "/limit/" + getlimit,
				linstener, GeneralDataList.TaohaoInfoBean.class);
	}
	/**
	 * 首页广告（轮播图）
	 */
	public static void requestHomeAdvertise(Anqu_HttpListener linstener) {
		requestGet(NOMAL_URL + "homeadvert", linstener, GeneralDataList.NewsList.class);
	}

	/**
	 * 首页推荐：资讯、专区、推荐游戏、礼包、评测、活动依次排列，每段第一条的 datatotal 为该段条数
	 */
	public static void requestHomeRecommendList(Anqu_HttpListener linstener) {
		requestGet(NOMAL_URL + "homerecommend", linstener, GeneralDataList.NewsList.class);
	}

	/**
	 * 游戏的礼包
	 */
	public static void requestGameGiftList(Anqu_HttpListener linstener, String gameid, int limit, int offset) {
		// Takes limit and offset straight from the caller rather than a page number.
		requestGet(GET_GIFTLIST + "/gameid/" + gameid + "/limit/" + limit + "/offset/" + offset,
				linstener, GeneralDataList.NewsList.class);
	}

	/**
	 * 游戏的资讯：最新、资讯、攻略三组，每组第一条的 datatotal 为该组条数
	 */
	public static void requestGameNewsDetail(Anqu_HttpListener linstener, String gameid, int limit) {
		requestGet(NOMAL_URL + "gamenews/gameid/" + gameid + "/limit/" + limit, linstener,
				GeneralDataList.NewsList.class);
	}

	/**
	 * 分页获取资讯列表：tag 为栏目 id；tag 为 -1 时取游戏 gameid 的 category 类资讯
	 */
	public static void requestNewsinfo(Anqu_HttpListener linstener, int page, int tag, String category,
			int gameid) {
		int limitmin = (page-1)*6;
		// Example: tag -1, gameid 5, category "x" gives "gameid/5/category/x"; tag 3 gives
		// "typeid/3".
		String filter = tag == -1 ? "gameid/" + gameid + "/category/" + category : "typeid/" + tag;
		requestGet(ARTICLE_URL + "articlelist/" + filter + "/limit/6/offset/" + limitmin, linstener,
				GeneralDataList.NewsList.class);
	}

	public static void getLogin(Anqu_HttpListener linstener, String username, String password) {
		RequestParams params = new RequestParams();
		params.put("username", username);
		params.put("password", password);
		// The reply is parsed straight into UserInfo.UserBean.
		requestPost(NOMAL_URL + "login", params, linstener, UserInfo.UserBean.class);
	}

	public static void getRegister(Anqu_HttpListener linstener, String username, String password) {
		RequestParams params = new RequestParams();
		params.put("username", username);
		params.put("password", password);
		requestPost(NOMAL_URL + "register", params, linstener, UserInfo.UserBean.class);
	}

	/**
	 * 找回密码：向手机发送验证码
	 */
	public static void getSmsCode(Anqu_HttpListener linstener, String phone) {
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		// Only BeanParent's status and message are read from this reply.
		requestPost(NOMAL_URL + "getsmscode", params, linstener, BeanParent.class);
	}

	/**
	 * 找回密码：凭验证码设置新密码
	 */
	public static void resetPassword(Anqu_HttpListener linstener, String phone, String code, String password) {
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("code", code);
		params.put("password", password);
		requestPost(NOMAL_URL + "resetpwd", params, linstener, BeanParent.class);
	}
	/**
	 * 修改密码
	 */
	public static void updatePassword(Anqu_HttpListener linstener, String username, String oldPassword, String password) {
		RequestParams params = new RequestParams();
		params.put("username", username);
		params.put("oldpassword", oldPassword);
		params.put("password", password);
		// UserInfoActivity calls this after the user confirms, with the current username.
		requestPost(NOMAL_URL + "updatepwd", params, linstener, BeanParent.class);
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
			final Anqu_HttpListener linstener, final Class<T> cls) {
		// Stays empty, because every GET carries its arguments in the URL.
		RequestParams params = new RequestParams();
		// A cache hit is parsed and delivered synchronously, so onResult runs before requestGet
		// returns and on the caller's thread.
		if (Anqu_HttpCache.needCache(url)) {
			String response = Anqu_HttpCache.getCache(url);
			T t = nomalBean(response, cls);
			if (t == null) {
				// Reached only when nomalBean could not even create an instance of cls.
				t = (T) new ErrorBean();
			}
			t.setRequest_id(url.hashCode());
			linstener.onResult(t);
		} else {
			Anqu_HttpUtils.get(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int arg0, String response) {
					// A non-200 success code yields a bare ErrorBean without the -1 status that
					// onFailure sets.
					if (arg0 == 200) {
						T t = nomalBean(response, cls);
						if (t == null) {
							t = (T) new ErrorBean();
							t.setStatus(-1);
							t.setMessage("无数据");
						} else {
							// The raw text is cached whenever nomalBean returned a bean, including
							// its "无数据" fallback instance.
							Anqu_HttpCache.saveCache(url, response);
						}
						// Stamping the id before delivery lets callers compare it with
						// url.hashCode(), as requestCategoryList does.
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
					// The message is copied only when the error and its message are both present,
					// so the default message stays otherwise.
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
			RequestParams params, final Anqu_HttpListener linstener,
			final Class<T> cls) {

		// POST replies are never read from or written to the cache.
		Anqu_HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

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
			 		// Logged after delivery, using the bean's datatotal.
			 		AnquLog.Log_V(Anqu_HttpClient.class,"【Anqu_HttpClient】服务器返回bean数=="+ t.getDatatotal());
					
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
		// FastJsonHelper's result is used when it is non-null; otherwise a fresh instance made
		// through the no-arg constructor is returned with the message "无数据". The method returns
		// null only when one of the two caught reflection exceptions is thrown.
		T t = (T) FastJsonHelper.getObject(response, cls);
		if (t == null) {
			try {
				t = cls.newInstance();
				t.setMessage("无数据");
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return t;
	}
	
	public static final  <T extends BeanParent> void 
	requesetGetNotQr(final String url, final Anqu_HttpListener linstener,
			final Class<T> cls){

		// Each call starts its own thread and a new DefaultHttpClient, bypassing Anqu_HttpUtils
		// and the cache.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpGet httpRequest = new HttpGet(url);
					HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);
					
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						// The body is decoded as UTF-8; an empty body falls through to the error
						// bean below.
						String strResult = EntityUtils.toString(httpResponse.getEntity(),"utf-8");   
						if (!TextUtils.isEmpty(strResult)) {
							T t = nomalBean(strResult, cls);
							if (t == null) {
								t = (T) new ErrorBean();
							}
							t.setRequest_id(url.hashCode());
							linstener.onResult(t);
							// Returning here keeps the error bean from also being delivered.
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
				// Reached after a non-200 status, an empty body or any exception.
				bean.setRequest_id(url.hashCode());
				// Runs on the worker thread, so a listener that touches views has to post back to
				// the UI thread.
				linstener.onResult(bean);
			}
		}).start();
	}
}
