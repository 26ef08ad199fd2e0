/*
 * Shows the detail page for one game: a header with icon, name, size, collect, share and download
 * controls, a collapsible description, screenshots, up to three news sections, a gift list, Cyan
 * comments and a pager of games other players like. onCreateView binds the views, picks the
 * offline or loading state, then starts four independent requests (news, detail, gifts, comments)
 * keyed by mIntentGame's id, or by gameID when no bean was set, so setGameInfo or setGameId must
 * come before the view is created. The detail answer is stored in gameInfo and passed to loadData,
 * which fills the header, the download state, the previews and the description, and then starts
 * the people-like request. The download pool and the APK listener live from onCreateView to
 * onDestroyView; their callbacks post to handlers that refresh the download bar and label from
 * gameInfo.
 */
package com.dradevel.mobile.gamehall.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradevel.mobile.gamehall.GameHallApplication;
import com.dradevel.mobile.gamehall.adapter.AdjustDownloadState;
import com.dradevel.mobile.gamehall.bean.BeanParent;
import com.dradevel.mobile.gamehall.bean.DownloadItem;
import com.dradevel.mobile.gamehall.bean.GeneralDataList;
import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.comment.CommentConfig;
import com.dradevel.mobile.gamehall.comment.ImageConfig;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.gift.GiftDetailActivity;
import com.dradevel.mobile.gamehall.listener.OnAnquItemClickListener;
import com.dradevel.mobile.gamehall.net.LoadManager;
import com.dradevel.mobile.gamehall.net.apk.DownloadApkSizeChange;
import com.dradevel.mobile.gamehall.net.apk.LoadApkManager;
import com.dradevel.mobile.gamehall.net.apk.LoadApkSinglePool;
import com.dradevel.mobile.gamehall.net.apk.OnDownloadListener;
import com.dradevel.mobile.gamehall.network.Anqu_HttpClient;
import com.dradevel.mobile.gamehall.network.Anqu_HttpListener;
import com.dradevel.mobile.gamehall.network.Anqu_MyCollect;
import com.dradevel.mobile.gamehall.news.NewsDetailActivity;
import com.dradevel.mobile.gamehall.search.CirclePageIndicator;
import com.dradevel.mobile.gamehall.utils.AndroidUtils;
import com.dradevel.mobile.gamehall.utils.AnquLog;
import com.dradevel.mobile.gamehall.utils.CommonUtil;
import com.dradevel.mobile.gamehall.utils.DeviceUtils;
import com.dradevel.mobile.gamehall.utils.IntentUtils;
import com.dradevel.mobile.gamehall.view.ChildViewPager;
import com.dradevel.mobile.gamehall.view.HorizontalListView;
import com.dradevel.mobile.gamehall.wrap.GiftCommContainer;
import com.dradevel.mobile.gamehall.wrap.SummCommContainer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.TopicCountResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.elrivex.mini.ui.ShareDialog;

/**
 * 类描述：显示游戏详情
 */
public class DetailFragment extends Fragment implements View.OnClickListener,
        OnDownloadListener, DownloadApkSizeChange {
    /**
     * Kept as one flat list so NewsListener can map a click in any of the three sections back to
     * the right bean through its offset.
     */
    private List<GeneralItemBean> newsBeans;
    /**
     * Filled by peoplelike with exactly twelve games, the first twelve of the answer; the pager
     * tap handler indexes it as page * 4 + slot.
     */
    private List<GeneralItemBean> list_people_like = new ArrayList<GeneralItemBean>();
    /**
     * Held in a field because the gift click listener reads the clicked bean from it by position
     * long after the request returns.
     */
    private ArrayList<GeneralItemBean> giftBeans;
    /**
     * Set through setGameInfo; when it stays null every request falls back to the id string in
     * gameID.
     */
    private GeneralItemBean mIntentGame;
    /**
     * Null until the detail request succeeds; the collect, cancel, download and share handlers and
     * the download callbacks all read it.
     */
    public GeneralItemBean gameInfo;
    private GiftCommContainer mGiftSummary;
    private SummCommContainer mNewsSummary, mGuidsSummary, mLastSummary;
    private ScrollView centerScrollView;
    private PeopleAllLikeFragmentPager hotGameadapter;
    /**
     * Number of items asked for in the news and gift requests, and also the largest size of the
     * first news section.
     */
    private final int Limit = 5;
    private View view, loadingView, loadFailView, noDataView, collectBtn,
            cancelBtn;
    private LinearLayout videoLayout, wendaLayout, gonggaoLayout,
            miniCommentView, repositoryLayout;
    private TextView name, size, pingfen, commentcount_tv, type, gameNameTxt,
            gdetail_gitem_frag_gsize, tv_content, comment_more, gdetail_nocomment,
            relatedDowntxt, downText;
    private RelativeLayout
            gdetail_giftLly,
            rel_zixun, rel_gonglv, rel_last,
            downlayout;
    private ImageView topimg, more_log_one, more_log_two;
    private String gameID;
    private Context mContext;
    private View shareBtn;
    private ViewPager mViewPager;
    /**
     * Receives the screenshot list in bindPreviews; rebuilt each time loadData runs.
     */
    private TempAdapter tempadapter;
    // 加载任务调用
    public Handler handler = new Handler();
    private final String TAG = DetailFragment.class.getSimpleName();
    /**
     * Same kind of handler as the one above; onHasupdata and setDownloadNum post their view
     * updates through this one.
     */
    protected Handler mHandler = new Handler();
    /**
     * Registered with this fragment in onCreateView, given each game whose download starts here,
     * passed to every AdjustDownloadState call, and ended in onDestroyView.
     */
    public LoadApkSinglePool mPool = new LoadApkSinglePool();

    /**
     * Set by the topic load; the comment count request, the post dialog and the comment adapter
     * all use it, so none of them can run before the topic answer arrives.
     */
    private long topicId;
    /**
     * downbar is bound from the layout in initItemView; relatedDownbar is set only from outside
     * through setRelatedDownbar, and stays null until then.
     */
    private ProgressBar relatedDownbar, downbar;

    public ProgressBar getDownbar() {
        return downbar;
    }

    public void setDownbar(ProgressBar downbar) {
        this.downbar = downbar;
    }

    public TextView getDownText() {
        return downText;
    }

    public void setDownText(TextView downText) {
        this.downText = downText;
    }

    private ListView commentlistView;
    /**
     * Each successful topic load appends to this list and nothing in this class clears it; the
     * adapter built after the load reads it.
     */
    private List<HashMap<String, Object>> commentlistData = new ArrayList<HashMap<String, Object>>();
    /**
     * Minute-precision pattern in the device locale, used only to format a comment's creation
     * time.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm",
            Locale.getDefault());
    private ChildViewPager fragment_viewpage_two;
    private CirclePageIndicator indicator;
    private TextView zixunBtn, gonglvBtn, lastBtn, giftmoreBtn;

    /**
     * Must be called before the view is created, since onCreateView reads mIntentGame right away
     * to key all four requests.
     */
    public void setGameInfo(GeneralItemBean game) {
        this.mIntentGame = game;
    }

    /**
     * Used only when no bean was given; loadData later replaces it with the id of the loaded game.
     */
    public void setGameId(String id) {
        gameID = id;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getActivity();
        // Inflating with a null parent means the root's layout parameters from the XML are not
        // applied against the container.
        view = inflater.inflate(R.layout.gamedetail_fragmet1, null);
        centerScrollView = (ScrollView) view
                .findViewById(R.id.gdetail_center_scrollview);
        // Views are bound before any request starts, because the request callbacks write straight
        // into these fields.
        initNewsView();
        initItemView();
        initMiniChatView();

        gdetail_giftLly = (RelativeLayout) view
                .findViewById(R.id.gdetail_giftrly);
        giftmoreBtn = (TextView) view.findViewById(R.id.gdetail_giftmorebtn);
        giftmoreBtn.setOnClickListener(this);
        mGiftSummary = (GiftCommContainer) view
                .findViewById(R.id.gamedetail_gift);
        mGiftSummary.setItemLayout(R.layout.summary_giftlist_item);

        commentlistView = (ListView) view.findViewById(R.id.commentList);
        gdetail_nocomment = (TextView) view.findViewById(R.id.gdetail_nocomment);
        comment_more = (TextView) view.findViewById(R.id.comment_more);
        comment_more.setOnClickListener(this);

        noDataView = view.findViewById(R.id.noDataView);
        loadingView = view.findViewById(R.id.nt_listloading_content);
        loadFailView = view.findViewById(R.id.nt_listloading_fail);
        loadFailView.setOnClickListener(this);

        // Offline only changes which state view is visible; the four requests below are still
        // sent, and a later successful detail answer switches to the content through loadData.
        if (!AndroidUtils.isOnline(mContext)) {
            noDataView.setVisibility(View.VISIBLE);
            centerScrollView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            loadFailView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            centerScrollView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadFailView.setVisibility(View.GONE);
        }

        // The four requests run in parallel and may answer in any order; each callback touches
        // only its own part of the page, apart from the shared state views.
        loadGameNewsData(mIntentGame);
        loadtopData(mIntentGame);
        loadGiftsData(mIntentGame);
        loadGameComment(mIntentGame);

        // The pool and the APK listener are registered last, and released in onDestroyView. Their
        // callbacks, onHasupdata and onDownloading, use gameInfo and the views.
        mPool.regSelf(this);
        mPool.onStart();
        LoadApkManager.regListenerLoadApk(this);

        return view;
    }

    // 加载topData数据
    private void loadtopData(GeneralItemBean game) {
        // Fetches the full game bean; on success it becomes gameInfo and fills the page, on
        // failure the retry view replaces everything else.
        Anqu_HttpClient.requestGameDetail(new Anqu_HttpListener() {
            @Override
            public void onResult(BeanParent bean) {
                // A null activity means the fragment was detached before the answer came, so the
                // views are left alone.
                if (getActivity() != null) {
                    if (bean.isSucess()) {
                        // The cast relies on the detail request answering with a GameInfoBean; a
                        // success with null data leaves the loading view showing.
                        GeneralItemBean.GameInfoBean mDetail = (GeneralItemBean.GameInfoBean) bean;
                        gameInfo = mDetail.getData();
                        if (gameInfo != null) {
                            CommonUtil.setInitialGameInfo(gameInfo);
                            loadData(gameInfo);
                        }
                    } else {
                        noDataView.setVisibility(View.GONE);
                        centerScrollView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.GONE);
                        loadFailView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, game == null ? gameID : game.getGameid() + "");
    }

    // 加载gift数据
    private void loadGiftsData(GeneralItemBean game) {
        // Asks for at most Limit gifts for the same game id; the answer either fills the gift
        // summary or hides the whole gift block.
        Anqu_HttpClient.requestGameGiftList(new Anqu_HttpListener() {
            @Override
            public void onResult(BeanParent bean) {
                if (getActivity() != null) {
                    if (bean.isSucess()) {
                        GeneralDataList.NewsList giftlist = (GeneralDataList.NewsList) bean;
                        giftBeans = (ArrayList<GeneralItemBean>) giftlist
                                .getResult();
                        // A null or empty gift list hides the block instead of showing an empty
                        // container.
                        if (giftBeans == null || giftBeans.size() == 0) {
                            setGiftInvisible();
                        } else {
                            mGiftSummary.loadedData(giftBeans);
                            // Clicking a gift opens its detail screen with the chosen bean and the
                            // current gameID, read at click time.
                            mGiftSummary.setOnAnquItemClickListener(new OnAnquItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    Intent intent = new Intent(getActivity(),
                                            GiftDetailActivity.class);
                                    intent.putExtra("giftBean",
                                            (Serializable) giftBeans.get(position));
                                    intent.putExtra("homegiftgameid", gameID);
                                    AndroidUtils.startActivity(getActivity(),
                                            intent);
                                }
                            });
                        }
                    } else {
                        // On failure only the gift block is hidden; the main content visibility is
                        // decided by the detail request.
                        noDataView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.GONE);
                        setGiftInvisible();
                    }
                }
            }

        }, game == null ? gameID : game.getGameid() + "", Limit, 0);
    }

    // 加载NewsData数据
    private void loadGameNewsData(GeneralItemBean game) {
        // Asks for up to Limit news beans; loadNewsData then splits the single list into the
        // newest, news and guide sections.
        Anqu_HttpClient.requestGameNewsDetail(new Anqu_HttpListener() {
            @Override
            public void onResult(BeanParent bean) {
                if (getActivity() != null) {
                    if (bean.isSucess()) {
                        GeneralDataList.NewsList newslist = (GeneralDataList.NewsList) bean;
                        newsBeans = newslist
                                .getResult();
                        // No news at all hides the three section blocks and skips the split.
                        if (newsBeans == null || newsBeans.size() == 0) {
                            setNewsInvisible();
                            return;
                        }
                        loadNewsData(newsBeans);
                    } else {
                        // A failed news request leaves the section blocks as they are and clears
                        // only the loading and no-data views.
                        noDataView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.GONE);
                    }
                }
            }
        }, game == null ? gameID : game.getGameid() + "", Limit);
    }

    // 刷新新闻界面数据
    private void loadNewsData(List<GeneralItemBean> newsBeans) {
        // The server sends one flat list in which the first item of each section carries that
        // section's size in getDatatotal. For example, with 12 items and datatotal 8 at index 0, 3
        // at index 5 and 4 at index 8: newestEnd = min(8, 5) = 5, zixunEnd = min(5 + 3, 10) = 8
        // and gonglvEnd = min(8 + 4, 15) = 12, giving sections 0 to 4, 5 to 7 and 8 to 11.
        int totalLength = newsBeans.size();
        ArrayList<GeneralItemBean> newestList = new ArrayList<GeneralItemBean>();
        ArrayList<GeneralItemBean> zixunList = new ArrayList<GeneralItemBean>();
        ArrayList<GeneralItemBean> gonglvList = new ArrayList<GeneralItemBean>();

        int firstTotal = newsBeans.get(0).getDatatotal();
        // The first section is capped at Limit items even if its total says more.
        int newestEnd = firstTotal > Limit ? Limit : firstTotal;
        for (int i = 0; i < newestEnd; i++) {
            newestList.add(newsBeans.get(i));
        }
        if (newestList.size() == 0) {
            rel_last.setVisibility(View.GONE);
        }
        mLastSummary.loadedData(newestList);
        // Offset 0 because this section starts at the head of newsBeans.
        mLastSummary.setOnAnquItemClickListener(new NewsListener(0));

        // Stops when the first section used every item or the next slot is empty, so no second
        // section exists.
        if (newestEnd == totalLength || newsBeans.get(newestEnd) == null) {
            rel_zixun.setVisibility(View.GONE);
            return;
        }
        int secondTotal = newsBeans.get(newestEnd).getDatatotal();
        // The cap of 10 is an absolute index, not a section size: with newestEnd 3 and a total of
        // 9 the second section takes indices 3 to 9, seven items.
        int zixunEnd = newestEnd + secondTotal > 10 ? 10 : newestEnd
                + secondTotal;
        for (int i = newestEnd; i < zixunEnd; i++) {
            zixunList.add(newsBeans.get(i));
        }
        if (zixunList.size() == 0) {
            rel_zixun.setVisibility(View.GONE);
        }
        mNewsSummary.loadedData(zixunList);
        // Offset newestEnd lets a click at position 0 in this section open newsBeans[newestEnd].
        mNewsSummary.setOnAnquItemClickListener(new NewsListener(newestEnd));

        if (zixunEnd == totalLength || newsBeans.get(zixunEnd) == null) {
            rel_gonglv.setVisibility(View.GONE);
            return;
        }
        int lastTotal = newsBeans.get(zixunEnd).getDatatotal();
        // Same pattern as above with an absolute cap of 15, so the third section ends at index 14
        // at most.
        int gonglvEnd = zixunEnd + lastTotal > 15 ? 15 : zixunEnd
                + lastTotal;
        for (int i = zixunEnd; i < gonglvEnd; i++) {
            gonglvList.add(newsBeans.get(i));
        }
        if (gonglvList.size() == 0) {
            rel_gonglv.setVisibility(View.GONE);
        }
        mGuidsSummary.loadedData(gonglvList);
        mGuidsSummary.setOnAnquItemClickListener(new NewsListener(zixunEnd));
    }

    // 加载comment数据
    private void loadGameComment(GeneralItemBean game) {
        // Made final so the nested callbacks can pass the same id to the comment adapter.
        final String togameid = game == null ? gameID : game.getGameid() + "";
        // Loads the Cyan topic for this game; the literal arguments are passed as they stand, and
        // the answer carries the topic id plus the hot and latest comment lists.
        GameHallApplication
                .getCysdkInstance()
                .loadTopic(
                        togameid,
                        " ",
                        "title",
                        null,
                        1,
                        1,
                        null,
                        "",
                        0,
                        1,
                        new CyanRequestListener<TopicLoadResp>() {
                            @Override
                            public void onRequestSucceeded(TopicLoadResp data) {
                                // Stored first, because the count request, the post button and the
                                // adapter below all depend on it.
                                topicId = data.topic_id;

                                GameHallApplication.getCysdkInstance().getCommentCount("", "", topicId, new CyanRequestListener<TopicCountResp>(){

                                    @Override
                                    public void onRequestSucceeded(TopicCountResp data) {
                                        // A zero count hides the count label and shows the
                                        // no-comment text; any other count is shown in brackets,
                                        // such as "(42)".
                                        if(data.count != 0){
                                            commentcount_tv.setText("(" + String.valueOf(data.count) + ")");
                                        }else{
                                            commentcount_tv.setVisibility(View.GONE);
                                            gdetail_nocomment.setVisibility(View.VISIBLE);
                                        }
                                        AnquLog.Log_V(TAG, "评论条数=" + String.valueOf(data.count));
                                    }

                                    @Override
                                    public void onRequestFailed(CyanException e) {
                                        AnquLog.Log_V(TAG, "评论条=" + e.getMessage());
                                    }

                                });

                                // The post button gets its listener only after the topic loads, so
                                // before that a tap on it does nothing here.
                                Button postBtn = (Button) view.findViewById(R.id.comment_post);
                                postBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Without a Cyan access token the user is sent to log in
                                        // first; with one, the post dialog opens for this topic.
                                        if (GameHallApplication.getCysdkInstance().getAccessToken() == null) {
                                            CysdkLoginDialog cylogin = new CysdkLoginDialog(
                                                    getActivity());
                                            cylogin.show();
                                        } else {
                                            CyPostcommentDialog commentDlg = new CyPostcommentDialog(
                                                    getActivity(), topicId, 0, "", false);
                                            commentDlg.show();
                                        }
                                    }

                                });

                                // Hot comments are added before the latest ones, so they head the
                                // list in that order.
                                List<Comment> hots = data.hots;
                                List<Comment> latest = data.comments;

                                if (hots != null) {
                                    for (final Comment comment : hots) {
                                        commentlistData.add(getListItemData(comment));
                                    }
                                }

                                if (latest != null) {
                                    for (final Comment comment : latest) {
                                        commentlistData.add(getListItemData(comment));
                                    }
                                }

                                // A new adapter is built over the shared data list on every
                                // successful load.
                                CommentAdapter adapter = new CommentAdapter(
                                        getActivity(), commentlistData, topicId, togameid);
                                commentlistView.setAdapter(adapter);
                            }

                            @Override
                            public void onRequestFailed(CyanException e) {
                                // The page may have been left before the answer came.
                                if (getActivity() != null) {
                                    Toast.makeText(
                                            getActivity(),
                                            e.error_msg,
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

    }

    /**
     * Flattens one Comment into the map rows the comment adapter reads; create_time goes through
     * Date(long), so it is taken as epoch milliseconds before sdf formats it.
     */
    private HashMap<String, Object> getListItemData(Comment comment) {
        HashMap<String, Object> item = new HashMap<String, Object>();
        item.put("id", comment.comment_id);
        item.put("nickname", comment.passport.nickname);
        item.put("avatar", comment.passport.img_url);
        item.put("time", sdf.format(new Date(comment.create_time)));
        item.put("content", comment.content);
        item.put("ding", comment.support_count);
        item.put("cai", comment.oppose_count);

        return item;
    }

    // 淘汰新闻item
    private void setNewsInvisible() {
        // Hides all three news section blocks together.
        rel_zixun.setVisibility(View.GONE);
        rel_last.setVisibility(View.GONE);
        rel_gonglv.setVisibility(View.GONE);
    }

    // 淘汰礼包item
    private void setGiftInvisible() {
        // Hides the whole gift block, title and "more" button included.
        gdetail_giftLly.setVisibility(View.GONE);
    }

    // 淘汰Item按钮
    private void initGameInfoVisible() {
        // Shows exactly one of the collect and cancel buttons, depending on whether the game is
        // already saved. It runs only from loadData, after gameID was set from the loaded bean; a
        // non-numeric id would make parseInt throw.
        boolean isCollect = Anqu_MyCollect
                .isExsit(Integer.parseInt(gameID));
        if (isCollect) {
            collectBtn.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.VISIBLE);
        } else {
            collectBtn.setVisibility(View.VISIBLE);
            cancelBtn.setVisibility(View.GONE);
        }
    }

    // 加载大家喜欢的游戏
    private void peoplelike(String gameType) {
        // Asks for games other players like; the answer is used only when it holds twelve or more
        // games.
        Anqu_HttpClient.requestPepleLike(new Anqu_HttpListener() {
            @Override
            public void onResult(BeanParent bean) {
                if (getActivity() != null) {
                    if (bean.isSucess()) {
                        GeneralDataList.GamesData mLike = (GeneralDataList.GamesData) bean;
                        List<GeneralItemBean> mList = mLike.getResult();
                        // Fewer than twelve games, or a null list, hides the whole area; otherwise
                        // the first twelve are copied, enough for three full pages of four.
                        if (mList != null && mList.size() >= 12) {
                            list_people_like.clear();
                            for (int i = 0; i < 12; i++) {
                                list_people_like.add(mList.get(i));
                            }
                            initPeopleLike();
                        } else {
                            miniCommentView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    // 显示大家喜欢的游戏的adapter
    private void initPeopleLike() {
        // The adapter is built from the thumbs and names only on the first call; later calls reuse
        // it and only reattach and notify.
        if (hotGameadapter == null) {
            List<String> list_img_info = new ArrayList();
            List<String> list_name = new ArrayList();
            for (int i = 0; i < list_people_like.size(); i++) {
                list_img_info.add(list_people_like.get(i).getThumb());
                list_name.add(list_people_like.get(i).getTypename());
            }
            hotGameadapter = new PeopleAllLikeFragmentPager(this, getFragmentManager(), list_img_info, list_name);
        }
        fragment_viewpage_two.setAdapter(hotGameadapter);
        // The indicator follows the pager so its dots match the page count of the adapter.
        indicator.setViewPager(fragment_viewpage_two);

        fragment_viewpage_two.setOnSimpleClickListener(new ChildViewPager.OnSimpleClickListener() {//每个item里面就不要再有点击事件了，这里按点击的横坐标算出是每页4个中的哪一个
            @Override
            public void onSimpleClick(int page, float x, float y) {
                // Turns the raw x of a tap into one of the four game slots on the current page,
                // because the items themselves carry no click listeners. parentWidth is the pager
                // width and childWidth is one child's width, so gap is the space between images.
                // firstLeft is where the first image starts, and tapX is the tap shifted into
                // screen coordinates by half the space left around the pager. For example, with
                // screenWidth 1080, parentWidth 1000, childWidth 250 and imageWidth 200: gap = 50,
                // firstLeft = 25 + (1000 - 1000) / 2 = 25 and tapX = 40 + x. Slot 0 covers 25 < tapX < 225,
                // slot 1 covers 275 < tapX < 475, and so on. Taps in a gap open nothing.
                float screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                float imageWidth = hotGameadapter.getImageViewWidth();
                float parentWidth = hotGameadapter.getParentWidth();
                float childWidth = hotGameadapter.getChildWidth();
                float gap = childWidth - imageWidth;
                float firstLeft = gap / 2 + (parentWidth - 4 * childWidth) / 2;
                float tapX = (screenWidth - parentWidth) / 2 + x;

                if (firstLeft < tapX && tapX < firstLeft + imageWidth) {
                    // Each page holds four games, so slot k maps to list index page * 4 + k. With
                    // the 12 games loaded by peoplelike this gives three pages, index 0 to 11.
                    GeneralItemBean game = list_people_like.get(page * 4 + 0);
                    IntentUtils.startDetail(getActivity(),
                            game.getGameid() + "", game.getGame_type());

                } else if (firstLeft + gap + imageWidth < tapX && tapX < firstLeft + gap + imageWidth * 2) {
                    GeneralItemBean game = list_people_like.get(page * 4 + 1);
                    IntentUtils.startDetail(getActivity(),
                            game.getGameid() + "", game.getGame_type());

                } else if (firstLeft + 2 * gap + imageWidth * 2 < tapX && tapX < firstLeft + 2 * gap + imageWidth * 3) {
                    GeneralItemBean game = list_people_like.get(page * 4 + 2);
                    IntentUtils.startDetail(getActivity(),
                            game.getGameid() + "", game.getGame_type());

                } else if (firstLeft + 3 * gap + imageWidth * 3 < tapX && tapX < firstLeft + 3 * gap + imageWidth * 4) {
                    GeneralItemBean game = list_people_like.get(page * 4 + 3);
                    IntentUtils.startDetail(getActivity(),
                            game.getGameid() + "", game.getGame_type());
                }
            }

        });
        // Tells the pager its data changed after the adapter and listener were attached.
        hotGameadapter.notifyDataSetChanged();
    }

    /**
     * Binds the three news sections and their entry buttons; every "more" button and the four
     * extra entries route to onClick, which opens the news screen on a fixed tab.
     */
    private void initNewsView() {
        rel_zixun = (RelativeLayout) view.findViewById(R.id.gdetail_zixunRel);
        rel_gonglv = (RelativeLayout) view.findViewById(R.id.gdetail_gonglvRel);
        rel_last = (RelativeLayout) view.findViewById(R.id.gdetail_lastRel);

        // All three section containers use the same row layout, so they differ only in which slice
        // of newsBeans they get.
        mNewsSummary = (SummCommContainer) view
                .findViewById(R.id.gamedetail_news);
        mNewsSummary.setItemLayout(R.layout.game_summary_list_item_2);

        mGuidsSummary = (SummCommContainer) view
                .findViewById(R.id.gamedetail_gonglv);
        mGuidsSummary.setItemLayout(R.layout.game_summary_list_item_2);

        mLastSummary = (SummCommContainer) view
                .findViewById(R.id.gamedetail_last);
        mLastSummary.setItemLayout(R.layout.game_summary_list_item_2);

        zixunBtn = (TextView) view.findViewById(R.id.gdetail_zixunmorebtn);
        gonglvBtn = (TextView) view.findViewById(R.id.gdetail_gonglvmorebtn);
        lastBtn = (TextView) view.findViewById(R.id.gdetail_lastmorebtn);
        gonggaoLayout = (LinearLayout) view.findViewById(R.id.gdetail_gonggao);
        wendaLayout = (LinearLayout) view.findViewById(R.id.gdetail_wenda);
        videoLayout = (LinearLayout) view.findViewById(R.id.gdetail_video);
        repositoryLayout = (LinearLayout) view.findViewById(R.id.gdetail_repository);

        zixunBtn.setOnClickListener(this);
        gonglvBtn.setOnClickListener(this);
        lastBtn.setOnClickListener(this);
        gonggaoLayout.setOnClickListener(this);
        wendaLayout.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        repositoryLayout.setOnClickListener(this);


        // 新闻模块下方评论数目这些初始化
        commentcount_tv = (TextView) view.findViewById(R.id.gdetail_commentcount);
    }

    // 初始化下方大家喜欢的游戏区域
    private void initMiniChatView() {
        // Binds the people-like area; peoplelike hides miniCommentView when it has too few games.
        miniCommentView = (LinearLayout) view
                .findViewById(R.id.gdetail_minicomment_frag);
        fragment_viewpage_two = (ChildViewPager) view
                .findViewById(R.id.data_fragment_onw_two);
    }

    // 初始化顶部Item的view
    private void initItemView() {
        // Binds the header controls; the collect, cancel, download and share taps are all handled
        // by onClick through their view ids.
        cancelBtn = view.findViewById(R.id.cancelBtn);
        collectBtn = view.findViewById(R.id.collectBtn);
        downlayout = (RelativeLayout) view.findViewById(R.id.downlayout);
        downbar = (ProgressBar) view.findViewById(R.id.downloadBar);
        downText = (TextView) view.findViewById(R.id.downTxt);
        shareBtn = view.findViewById(R.id.shareBtn);
        gameNameTxt = (TextView) view.findViewById(R.id.gameNameTxt);

        cancelBtn.setOnClickListener(this);
        collectBtn.setOnClickListener(this);
        downlayout.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        // Bound here but first used in initPeopleLike, once the people-like games have loaded.
        indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);

        gdetail_gitem_frag_gsize = (TextView) view
                .findViewById(R.id.gdetail_gitem_frag_gsize);
        topimg = (ImageView) view.findViewById(R.id.gdetail_gitem_frag_gicon);
        name = (TextView) view.findViewById(R.id.gdetail_gitem_frag_gname);

        type = (TextView) view.findViewById(R.id.head_type);
        size = (TextView) view.findViewById(R.id.head_size);

        // The two arrows toggle the description: more_log_one expands it and more_log_two
        // collapses it.
        more_log_one = (ImageView) view.findViewById(R.id.more_log_one);
        more_log_two = (ImageView) view.findViewById(R.id.more_log_two);

        more_log_one.setOnClickListener(this);
        more_log_two.setOnClickListener(this);
        tv_content = (TextView) view.findViewById(R.id.content_tv);

    }

    /**
     * Resets the description to two lines with tag "1" on every load. The <p> and </p> tags are
     * stripped before Html.fromHtml, so the text gets no paragraph breaks; an empty description
     * leaves the previous text in place.
     */
    private void showDescription() {
        tv_content.setOnClickListener(this);
        tv_content.setMaxLines(2);
        tv_content.setTag("1");
        if (gameInfo != null
                && !TextUtils.isEmpty(gameInfo.getDescription())) {
            tv_content.setText(Html.fromHtml((gameInfo.getDescription()
                    .replace("<p>", "")).replace("</p>", "")));
        }
    }

    /**
     * Collects each screenshot's source URL from the loaded bean; with no images the list is left
     * untouched.
     */
    private void bindPreviews() {
        final HorizontalListView previewListView = (HorizontalListView) view
                .findViewById(R.id.gdetail_preview_horizonlistview);
        final ArrayList<String> mList = new ArrayList<String>();
        if (gameInfo != null && gameInfo.getImages() != null) {
            for (int i = 0; i < gameInfo.getImages().size(); i++) {
                mList.add(gameInfo.getImages().get(i).getSrc());
            }
            previewListView
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {
                            // The gallery gets the tapped position and the whole URL list, so it
                            // can open on that image and page through the rest.
                            Intent intent = new Intent(getActivity(),
                                    FullScreenGalleryActivity.class);
                            intent.putExtra("position", position);
                            intent.putStringArrayListExtra("previews", mList);
                            getActivity().startActivity(intent);
                        }
                    });
            tempadapter = new TempAdapter(getActivity());
            previewListView.setScrollView(centerScrollView);
            previewListView.setViewPager(mViewPager);
            tempadapter.setDatas(mList);
            tempadapter.notifyDataSetChanged();
            previewListView.setAdapter(tempadapter);
        }
    }

    @Override
    public void onClick(View v) {
        // The description checks below are separate ifs, and the collect-to-news chain further
        // down is a single else-if chain.
        if (v.getId() == R.id.more_log_one) {
            more_log_one.setVisibility(View.GONE);
            more_log_two.setVisibility(View.VISIBLE);
            tv_content.setTag("2");
            // Expanding sets the tag to "2", so a later tap on the text itself collapses it again.
            tv_content.setMaxLines(Integer.MAX_VALUE);
        }
        if (v.getId() == R.id.more_log_two) {
            more_log_one.setVisibility(View.VISIBLE);
            more_log_two.setVisibility(View.GONE);
            // Collapsed again, so the next tap on the text expands it.
            tv_content.setTag("1");
            tv_content.setMaxLines(2);
        }
        if (v.getId() == R.id.content_tv) {
            // The tag records the description state: "1" means collapsed to two lines and "2"
            // means expanded. showDescription starts it at "1".
            if (v.getTag().equals("1")) {
                tv_content.setTag("2");
                tv_content.setMaxLines(Integer.MAX_VALUE);
                more_log_one.setVisibility(View.GONE);
                more_log_two.setVisibility(View.VISIBLE);

            } else {
                tv_content.setTag("1");
                tv_content.setMaxLines(2);
                more_log_one.setVisibility(View.VISIBLE);
                more_log_two.setVisibility(View.GONE);
            }
        }

        if (v.getId() == R.id.gcenter_greneral_loadingtext) {
            if (((TextView) v).getText().equals(
                    getString(R.string.gcenter_str_loadfaild))) {
            }
        }

        // The save result decides the buttons: on success cancel replaces collect and a toast
        // confirms; on failure collect stays visible.
        if (v.getId() == R.id.collectBtn) {
            if (gameInfo != null) {
                boolean flag = Anqu_MyCollect.addCollectGame(gameInfo);
                if (flag) {
                    collectBtn.setVisibility(View.GONE);
                    cancelBtn.setVisibility(View.VISIBLE);
                    AndroidUtils
                            .showToast(getActivity(), R.string.collect_succ);
                } else {
                    collectBtn.setVisibility(View.VISIBLE);
                    cancelBtn.setVisibility(View.GONE);
                }
            }

        } else if (v.getId() == R.id.cancelBtn) {
            if (gameInfo != null) {
                // Mirror of the collect case: a removed game shows collect again, a failed removal
                // keeps cancel showing.
                boolean flag = Anqu_MyCollect.delCollectGame(gameInfo);
                if (flag) {
                    collectBtn.setVisibility(View.VISIBLE);
                    cancelBtn.setVisibility(View.GONE);
                    AndroidUtils.showToast(getActivity(),
                            R.string.collect_cancel);
                } else {
                    collectBtn.setVisibility(View.GONE);
                    cancelBtn.setVisibility(View.VISIBLE);
                }
            }
        } else if (v.getId() == R.id.shareBtn) {
            if (getActivity() != null) {
                // Share content comes from mIntentGame, the bean passed in through setGameInfo, or
                // from the loaded gameInfo when the page was opened by id alone (the share button
                // shows only once gameInfo has loaded).
                GeneralItemBean shared = mIntentGame != null ? mIntentGame : gameInfo;
                ShareDialog shareDialog = new ShareDialog(getActivity(), shared.getThumb(), shared.getTypename(), shared.getDescription(), "http://api.gamesite.example/index.php/APP/Game_web/id/"+shared.getGameid(),"");
                shareDialog.show();
            }

        } else if (v.getId() == R.id.downlayout) {
            // The button's label is the download state: each branch compares it with one string
            // resource, and AdjustDownloadState sets that label after every action.
            String downloadstatus = downText.getText().toString().trim();
            if (downloadstatus.equals(mContext
                    .getString(R.string.gdetail_click2load))) {
                // A first download picks the default channel, registers the game with the pool so
                // its progress reaches this page, then starts loading.
                gameInfo.setChanSelected(gameInfo.getDefaultChannel());
                mPool.regGame(gameInfo);
                LoadManager.loadApk(gameInfo, mContext);

            } else if (downloadstatus.equals(mContext
                    .getString(R.string.gdetail_installapk))) {
                // Finished download: install the APK from the default channel.
                DeviceUtils.installGame(mContext, gameInfo,
                        gameInfo.getDefaultChannel());
            } else if (downloadstatus.equals(
                    mContext.getString(R.string.gdetail_continue))) {
                // Resumes a paused download without registering with the pool again.
                gameInfo.setChanSelected(gameInfo.getDefaultChannel());
                LoadManager.loadApk(gameInfo, mContext);
            } else if (downloadstatus.equals(mContext
                    .getString(R.string.gdetail_startgame))) {
                // Already installed: launch the game on its default channel.
                gameInfo.setChanSelected(gameInfo.getDefaultChannel());
                DeviceUtils.run(gameInfo);
            } else if (downloadstatus.equals(mContext
                    .getString(R.string.gdetail_update))) {

                // Update registers with the pool and reloads, but keeps the channel already
                // selected.
                mPool.regGame(gameInfo);
                LoadManager.loadApk(gameInfo, mContext);
            } else {
                // Any other label, such as a progress value, stops the running download for the
                // default channel.
                gameInfo.setChanSelected(gameInfo.getDefaultChannel());
                LoadManager.stopLoadApk(gameInfo, gameInfo.getChanSelected());
            }
            // 设置bar和按钮文字
            setDownbar(downbar);
            setDownText(downText);

            // Both the header pair and the related pair are refreshed; the last argument is true
            // for the header pair and false for the related one.
            AdjustDownloadState.adjustDownloadState(mContext, gameInfo,
                    gameInfo.getDefaultChannel(), downbar, downText, mPool,
                    true);
            AdjustDownloadState.adjustDownloadState(mContext, gameInfo,
                    gameInfo.getDefaultChannel(), getRelatedDownbar(),
                    getRelatedDowntxt(), mPool, false);
        } else if (v.getId() == R.id.comment_more) {
            // Opens the full comment list for the current gameID.
            Intent intent = new Intent(getActivity(),
                    CommentListActivity.class);
            intent.putExtra("gameid", gameID);
            getActivity().startActivity(intent);

        } else if (v.getId() == R.id.gdetail_lastmorebtn) {
            // Each "more" entry opens the news screen on a fixed tab: newest 0, news 1, guides 2,
            // notices 3, questions 4, video 5, repository 6.
            Intent intent = new Intent(getActivity(),
                    GameNewsActivity.class);
            intent.putExtra("gameid", gameID);
            intent.putExtra("defaultItem", 0);
            getActivity().startActivity(intent);

        } else if (v.getId() == R.id.gdetail_zixunmorebtn) {
            Intent intent = new Intent(getActivity(),
                    GameNewsActivity.class);
            intent.putExtra("gameid", gameID);
            intent.putExtra("defaultItem", 1);
            getActivity().startActivity(intent);

        } else if (v.getId() == R.id.gdetail_gonglvmorebtn) {
            Intent intent = new Intent(getActivity(),
                    GameNewsActivity.class);
            intent.putExtra("gameid", gameID);
            intent.putExtra("defaultItem", 2);
            getActivity().startActivity(intent);

        } else if (v.getId() == R.id.gdetail_gonggao) {
            Intent intent = new Intent(getActivity(),
                    GameNewsActivity.class);
            intent.putExtra("gameid", gameID);
            intent.putExtra("defaultItem", 3);
            getActivity().startActivity(intent);
        } else if (v.getId() == R.id.gdetail_wenda) {
            Intent intent = new Intent(getActivity(),
                    GameNewsActivity.class);
            intent.putExtra("gameid", gameID);
            intent.putExtra("defaultItem", 4);
            getActivity().startActivity(intent);
        } else if (v.getId() == R.id.gdetail_video) {
            Intent intent = new Intent(getActivity(),
                    GameNewsActivity.class);
            intent.putExtra("gameid", gameID);
            intent.putExtra("defaultItem", 5);
            getActivity().startActivity(intent);
        } else if (v.getId() == R.id.gdetail_repository) {
            Intent intent = new Intent(getActivity(),
                    GameNewsActivity.class);
            intent.putExtra("gameid", gameID);
            intent.putExtra("defaultItem", 6);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Ends the analytics page timing; the name must match the one given in onResume for the page
     * to be paired.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("详情页面");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("详情页面");
    }

    @Override
    public void onDestroyView() {
        // Releases what onCreateView registered, so a closed page gets no more download callbacks.
        mPool.endPool();
        LoadApkManager.removeListenerLoadApk(this);
        super.onDestroyView();
    }

    /**
     * Switches the page from loading to content and fills it from the loaded bean; a null bean
     * shows the no-data view instead.
     */
    public void loadData(GeneralItemBean gameInfo) {
        if (gameInfo == null) {
            noDataView.setVisibility(View.VISIBLE);
            centerScrollView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            loadFailView.setVisibility(View.GONE);

        } else {
            noDataView.setVisibility(View.GONE);
            centerScrollView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            loadFailView.setVisibility(View.GONE);
            // Overwrites gameID with the loaded id, so later intents and the collect check use the
            // server's value.
            gameID = gameInfo.getGameid() + "";

            ImageLoader.getInstance().displayImage(gameInfo.getThumb(), topimg,
                    ImageConfig.img_list_item_icon);
            name.setText(gameInfo.getTypename());
            gdetail_gitem_frag_gsize.setText(gameInfo.getGame_type());
            // An empty size falls back to the size of the default channel; "M" is appended in both
            // cases.
            if (!TextUtils.isEmpty(gameInfo.getSize())) {
                size.setText(gameInfo.getSize() + "M");
            } else {
                size.setText(CommonUtil.getSizeFromChannel(gameInfo,
                        gameInfo.getDefaultChannel()) + "M");
            }

            gameNameTxt.setText(gameInfo.getTypename());

            // Sets the initial state of both download controls from the loaded bean and the pool.
            AdjustDownloadState.adjustDownloadState(mContext, gameInfo,
                    gameInfo.getDefaultChannel(), downbar, downText, mPool,
                    true);
            AdjustDownloadState.adjustDownloadState(mContext, gameInfo,
                    gameInfo.getDefaultChannel(), getRelatedDownbar(),
                    getRelatedDowntxt(), mPool, false);

            // Must run after gameID is set above, since the collect check parses it.
            initGameInfoVisible();
            bindPreviews();
            showDescription();
            // Starts the people-like request only now, after the detail is shown.
            peoplelike(gameInfo.getGame_type());
            // 返回数据成功后，刷新按钮
            if (getActivity() instanceof DetailInfoActivity) {
                DetailInfoActivity mActivity = (DetailInfoActivity) getActivity();
                mActivity.setDownloadBtn(gameInfo);
            }
        }
    }

    /**
     * Reacts only when the game in the item has reached the install state; every other progress
     * update is ignored here.
     */
    @Override
    public void onDownloading(DownloadItem item) {
        if (CommentConfig.DOWNLOAD_INSTALL == item.getGame().getState()) {
            downloadGameOk(item.getGame());
        }
    }

    /**
     * Posts the install to handler, so it runs on that handler's thread rather than the thread of
     * the download callback.
     */
    public void downloadGameOk(final GeneralItemBean game) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DeviceUtils.installGame(getActivity(), game,
                        game.getDefaultChannel());
            }

        });

    }

    /**
     * Called by the pool when a registered download changes; the refresh runs on mHandler and
     * reads gameInfo at run time.
     */
    @Override
    public void onHasupdata() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AdjustDownloadState.adjustDownloadState(mContext, gameInfo,
                        gameInfo.getDefaultChannel(), downbar, downText, mPool,
                        true);
                AdjustDownloadState.adjustDownloadState(mContext, gameInfo,
                        gameInfo.getDefaultChannel(), getRelatedDownbar(),
                        getRelatedDowntxt(), mPool, false);
            }
        });
    }

    @Override
    public void hasDownloadChange(int num) {
        setDownloadNum(num);
    }

    /**
     * Looks the badge up in this fragment's view and does nothing when the layout has none. Zero
     * makes it INVISIBLE, which keeps its space, and the text is set to the number either way.
     */
    protected void setDownloadNum(final int num) {
        if (view.findViewById(R.id.nav_top_download_num) != null) {
            final TextView downloaditem = ((TextView) view
                    .findViewById(R.id.nav_top_download_num));
            mHandler.post(new Runnable() {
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
     * Set from outside; loadData, onHasupdata and the download tap all read it for the second
     * AdjustDownloadState call.
     */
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

    /**
     * Opens a news detail for one section. The section passes the clicked position, and the offset
     * turns it into an index in newsBeans: with offset 5, position 2 opens newsBeans[7].
     */
    private class NewsListener implements OnAnquItemClickListener {

        /** Where the section starts in newsBeans; a click reports its position in the section. */
        private final int offset;

        NewsListener(int offset) {
            this.offset = offset;
        }

        @Override
        public void onItemClick(int position) {
            // Reads newsBeans when clicked, so it uses the list from the latest news answer.
            Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
            intent.putExtra("newsBean", (Serializable) newsBeans
                    .get(offset + position));
            AndroidUtils.startActivity(getActivity(), intent);
        }
    }
}
