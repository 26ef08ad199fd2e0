/*
 * Fills the base class's paged list from a source chosen by mTag, one of the constants below, set
 * with setTags. onCreateGameListView maps the tag to a page name that onResume and onPause report
 * to MobclickAgent. loadingGame maps the tag to an Anqu_HttpClient request for the given page, and
 * parseGameBean casts the result to GamesData to get its items. The page name is fixed when the
 * view is built, while the request reads mTag each time, so setTags belongs before the fragment's
 * view is created. Several tags send no request here.
 */
package com.dradevel.mobile.gamehall.fm;

import com.dradevel.mobile.gamehall.bean.BeanParent;
import com.dradevel.mobile.gamehall.bean.GeneralDataList;
import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.network.Anqu_HttpClient;
import com.dradevel.mobile.gamehall.network.Anqu_HttpListener;
import com.dradevel.mobile.gamehall.view.LoadMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SubFragment extends LoadMoreGameCompleteFm {
    // 处理的是发现更多网络请求
    public static final int HTTP_ID_NEWS = 1;
    // 处理的是热门活动更多网络请求
    public static final int HTTP_ID_HOTS = 2;
    // 处理的是单机更多网络请求
    public static final int HTTP_ID_DANJI = 3;
    // 处理的是排行榜热门网络请求
    public static final int HTTP_ID_PAIHANG_REMEN = 4;
    // 单机部分
    public static final int HTTP_ID_PAIHANG_DANJI = 5;
    // 处理的是排行网游排行榜（其实是主页很多都用了更多）
    public static final int HTTP_ID_PAIHANG_WANGYOU = 6;
    // 处理的是礼包榜的网络请求
    public static final int HTTP_ID_GIFT = 7;
    // 处理的是大家都在下载的网络请求
    public static final int HTTP_ID_EVERY_DOWNLOAD = 8;
    // 处理的是安趣精品网络请求
    public static final int HTTP_GAME_JINGPIN = 9;
    // 处理的是经典单机网络请求
    public static final int HTTP_GAME_JINGDIAN = 10;
    // 处理的是最新上线网络请求
    public static final int HTTP_GAME_NEWLINE = 11;
    // 处理礼包最新请求('礼包模块')
    public static final int HTTP_GAME_GIFT = 12;
    // 处理的是头条网络请求
    public static final int HTTP_ID_NEWS_TOP = 13;
    // 处理的是新游快报网络请求
    public static final int HTTP_ID_NEWS_NEWGAME = 14;
    // 处理的是评测网络请求
    public static final int HTTP_ID_NEWS_PINGCE = 15;
    // 处理的是八卦网络请求
    public static final int HTTP_ID_NEWS_BAGUA = 16;
    // 处理的是业内新闻的请求
    public static final int HTTP_ID_NEWS_INNER = 17;
    /** 需要处理的id */
    private int mTag = HTTP_ID_NEWS;
    /** 某些intent需要携带的数据 **/
    private Object mIntentObject;
    /** 统计用的页面名称 **/
    private String pageName = "";

    /**
     * Runs from onCreateView through initlistViews; the default tag, HTTP_ID_NEWS, gives "最新".
     */
    @Override
    public void onCreateGameListView(LoadMoreListView gameListView) {
        super.onCreateGameListView(gameListView);
        switch (mTag) {
            case HTTP_ID_NEWS:
                pageName = "最新";
                break;
            case HTTP_ID_HOTS:
                pageName = "最热";
                break;
            case HTTP_ID_DANJI:
                pageName = "单机";
                break;
            case HTTP_ID_PAIHANG_REMEN:
                pageName = "热门榜";
                break;
            case HTTP_ID_PAIHANG_DANJI:
                pageName = "单机榜";
                break;
            case HTTP_ID_PAIHANG_WANGYOU:
                pageName = "网游榜";
                break;
            // The two gift tags share one page name.
            case HTTP_ID_GIFT:
            case HTTP_GAME_GIFT:
                pageName = "礼包";
                break;
            case HTTP_ID_EVERY_DOWNLOAD:
                pageName = "大家都在下载";
                break;
            case HTTP_GAME_JINGPIN:
                pageName = "安趣精品";
                break;
            case HTTP_GAME_JINGDIAN:
                pageName = "经典单机";
                break;
            case HTTP_GAME_NEWLINE:
                pageName = "最新上线";
                break;
            case HTTP_ID_NEWS_TOP:
                pageName = "头条";
                break;
            case HTTP_ID_NEWS_NEWGAME:
                pageName = "新游";
                break;
            case HTTP_ID_NEWS_PINGCE:
                pageName = "评测";
                break;
            case HTTP_ID_NEWS_BAGUA:
                pageName = "八卦";
                break;
            case HTTP_ID_NEWS_INNER:
                pageName = "业内";
                break;
        }
    }

    /**
     * A change after the view is built alters the next request's source but not pageName.
     */
    public void setTags(int tag) {
        mTag = tag;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A tag outside the constants leaves pageName as the empty string.
        MobclickAgent.onPageStart(pageName);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    /**
     * 设置需要携带的数据
     */
    public void setData(Object obj) {
        mIntentObject = obj;
    }

    /**
     * 根据mTag请求对应页的数据
     */
    @Override
    public void loadingGame(int page, Anqu_HttpListener httpListener) {
        // Only the hot news, ranking, choice, classic, everyone-downloads and newest tags send a
        // request; the rest leave the switch without calling the client.
        switch (mTag) {
            case HTTP_ID_NEWS_INNER:
                break;
            case HTTP_ID_HOTS:
                Anqu_HttpClient.requestNewsHot(httpListener, page);
                break;
            case HTTP_ID_DANJI:
                break;
            // 注意排行榜，这是从我的游戏-->热门（点击更新列表跳转过来之后）
            case HTTP_ID_PAIHANG_REMEN:
            // The choice tag shares the hot ranking request and its settings.
            case HTTP_GAME_JINGPIN:
                    Anqu_HttpClient.requestNewsPaiHangRemen(httpListener, page);
                // This is the only place in the shown code that sets notRemen to false.
                setNotRemen(false);//测试用来显示具体数量的
                // The adapter switch is applied again on every page request for these tags.
                mListAdapter.setShowNum(true);//不显示游戏信息而显示具体数量
                break;
            case HTTP_ID_PAIHANG_DANJI:
            // The classic tag shares the standalone ranking request.
            case HTTP_GAME_JINGDIAN:
                    Anqu_HttpClient.requestGamesPiahangDanji(httpListener, page);
                mListAdapter.setShowNum(true);//不显示游戏信息而显示具体数量
                break;
            case HTTP_ID_PAIHANG_WANGYOU:
                    Anqu_HttpClient.requestNewsPaihangWanyou(httpListener, page);  //点击进入网游排行榜的数据
                mListAdapter.setShowNum(true);//不显示游戏信息而显示具体数量
                break;
            // 处理的是大家都在下载的网络请求
            case HTTP_ID_EVERY_DOWNLOAD:

                      Anqu_HttpClient.requestEveryDownload(httpListener, page);

                break;
            case HTTP_GAME_NEWLINE:
                    Anqu_HttpClient.requestGamesNewest(httpListener, page);
                break;
            // 处理礼包最新请求('礼包模块')
            case HTTP_GAME_GIFT:
            case HTTP_ID_GIFT:
                break;
            case HTTP_ID_NEWS:
                break;
            case HTTP_ID_NEWS_TOP:
                break;
            case HTTP_ID_NEWS_NEWGAME:
                break;
            case HTTP_ID_NEWS_PINGCE:
                break;
            case HTTP_ID_NEWS_BAGUA:
                break;
            default:
                break;
        }

    }



    @Override
    public List<GeneralItemBean> parseGameBean(BeanParent bean) {
        // Any bean that is not GamesData throws ClassCastException here. The list from getResult
        // is the one the base class clears after adding its items.
        GeneralDataList.GamesData gamesData = (GeneralDataList.GamesData) bean;
        return gamesData.getResult();

    }

}
