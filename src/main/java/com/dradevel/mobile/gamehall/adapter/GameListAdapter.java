/*
 * Shows a list of games in a LoadMoreListView, each row with icon, name, type, rating, size and a
 * download button whose text decides what a tap does. getView binds a row from the data list,
 * records in a concurrent map which game each recycled row holder now shows, and lets
 * AdjustDownloadState set the download progress and button text. onClick reads those texts and
 * tags back to start, resume, stop, install or run a download, delete a row, or open the game's
 * detail page. Scroll events from the list pause or resume image loading and are passed on to the
 * inherited mPool and to an optional outside listener.
 */
package com.dradevel.mobile.gamehall.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradevel.mobile.gamehall.bean.BeanParent;
import com.dradevel.mobile.gamehall.bean.DownloadItem;
import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.comment.ImageConfig;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.fm.SubActivityFragment;
import com.dradevel.mobile.gamehall.homepage.HomePageActivity;
import com.dradevel.mobile.gamehall.listener.CustomerScrollListener;
import com.dradevel.mobile.gamehall.net.LoadManager;
import com.dradevel.mobile.gamehall.net.apk.LoadApkBaseAdapter;
import com.dradevel.mobile.gamehall.search.SearchActivityNew;
import com.dradevel.mobile.gamehall.utils.AnquLog;
import com.dradevel.mobile.gamehall.utils.CommonUtil;
import com.dradevel.mobile.gamehall.utils.DeviceUtils;
import com.dradevel.mobile.gamehall.utils.IntentUtils;
import com.dradevel.mobile.gamehall.view.LoadMoreListView;
import com.dradevel.mobile.ui.dialog.ShowdeleteDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 游戏列表适配器
 *
 */
public class GameListAdapter extends LoadApkBaseAdapter implements View.OnClickListener, CustomerScrollListener {

	private final String TAG = GameListAdapter.class.getName();
	private List<GeneralItemBean> mGames;
	private Context mContext;// 上下文
	private LoadMoreListView mListView;
	private OnListenerDelItem mListenerDelItem;
	private AbsListView.OnScrollListener mScrollListener;
	private boolean showGameInfo = true;// 是否显示游戏简介 默认显示
	private boolean showDelGame = false;// 是否显示删除操作
	private boolean showNum =false;           //显示排行版样式



	// 图片加载
	private ImageLoader mImageLoader;
	private boolean showAc = false;
	/**
	 * Maps each row holder to the game id it currently shows. Binding a recycled holder again
	 * replaces its id through put, so every holder keeps only its latest id. The map is emptied in
	 * onEnd.
	 */
	private ConcurrentHashMap<GameListAdapterHolder,Integer> mUpdataView = new ConcurrentHashMap<GameListAdapterHolder, Integer>();



	/**
	 * Registers this adapter as the list's custom scroll listener, so the list view must not be
	 * null. The data list starts empty.
	 */
	public GameListAdapter(Context context, LoadMoreListView listView) {
		mGames = new ArrayList<GeneralItemBean>();
		mContext = context;
		mListView = listView;
		mListView.setCustomerScrollListener(this);
		mImageLoader = ImageLoader.getInstance();
		mGames = new ArrayList<GeneralItemBean>();
	}

	public void setShowDelGame(boolean del) {
		showDelGame = del;
	}

	public void setListenerDelItem(OnListenerDelItem l) {
		mListenerDelItem = l;
	}


	public AbsListView.OnScrollListener getmScrollListener() {
		return mScrollListener;
	}

	public void setScrollListener(AbsListView.OnScrollListener mScrollListener) {
		this.mScrollListener = mScrollListener;
	}

	/**
	 * 追加数据
	 *
	 * @param games
	 */
	public void addDatas(List<GeneralItemBean> games) {
		// Appends to the current list, which after setDatas is the caller's own list. The caller
		// must call notifyDataSetChanged itself.
		mGames.addAll(games);
	}

	/**
	 * 设置数据
	 *
	 * @param games
	 */
	public void setDatas(List<GeneralItemBean> games) {
		// Keeps the given list itself, not a copy, so later appends, clears and deletions made
		// here change the caller's list too.
		mGames = games;
	}

	public void clearDatas() {
		mGames.clear();
	}

	@Override
	public int getCount() {
		return mGames.size();
	}

	@Override
	public Object getItem(int position) {
		return mGames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setShowAc(boolean show) {
		showAc = show;
	}

	public void setShowGameInfo(boolean show) {
		showGameInfo = show;
	}

	public void setShowNum(boolean showNum) {
		this.showNum = showNum;
	}



	/**
	 * Binds one row. A new row inflates the layout and caches its views in a holder stored as the
	 * view's tag; a recycled row reuses that holder.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final GameListAdapterHolder holder ;
		if (convertView == null) {
			holder = new GameListAdapterHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.gcenter_gamelist_item, parent, false);

			holder.gcenterCommon = (LinearLayout) convertView.findViewById(R.id.gcenter_common);
			holder.game_icon = (ImageView) convertView.findViewById(R.id.gcenter_sc_glist_gicon);
			holder.game_name = (TextView) convertView.findViewById(R.id.gcenter_sc_glist_gname);
			holder.gcenter_s_o = (RatingBar) convertView.findViewById(R.id.gcenter_s);
			holder.gcenter_sc_glist_cnt = (TextView) convertView.findViewById(R.id.type_anqu);
			holder.relativeLayout = (ViewGroup) convertView.findViewById(R.id.single_layout);
			holder.game_size = (TextView) convertView.findViewById(R.id.gcenter_sc_glist_gsize);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.relayout_gcenter_sc_glist_dlbtn);
			holder.bottomProgress = (ProgressBar) convertView.findViewById(R.id.gdetail_bottom_dlprogress_two);
			holder.bottomProText = (TextView) convertView.findViewById(R.id.gdetail_bottom_textview_two);
			holder.layout.setOnClickListener(this);
			holder.delView = convertView.findViewById(R.id.chacha_seucce);
			holder.delView.setOnClickListener(this);
			 /* 排行榜布局 */
			holder.paihangNum=(TextView)convertView.findViewById(R.id.paihang_num);
			holder.game_paiicon = (ImageView) convertView.findViewById(R.id.gcenter_sc_glist_gicon_paihang);
			holder.gcenterPaiLayout=(LinearLayout)convertView.findViewById(R.id.gcenter_paihang);
			holder.game_name_paihang = (TextView) convertView.findViewById(R.id.gcenter_sc_glist_gname_paihang);
			holder.gcenter_s_paihang = (RatingBar) convertView.findViewById(R.id.gcenter_s_paihang);
			holder.gcenter_sc_glist_cnt_paihang = (TextView) convertView.findViewById(R.id.type_anqu_paihang);
			holder.gamesize_paihang = (TextView) convertView.findViewById(R.id.gcenter_sc_glist_gsize_paihang);



			convertView.setTag(holder);
		} else {
			holder = (GameListAdapterHolder) convertView.getTag();
		}


		GeneralItemBean game = mGames.get(position);

		// The download button carries everything onClick needs under separate resource-id keys:
		// the game (under two keys), its status text view, the holder and the row position.
		holder.layout.setTag(R.id.relayout_gcenter_sc_glist_dlbtn, game);
		holder.layout.setTag(R.id.progress_and_button_two, game);
		holder.layout.setTag(R.id.gdetail_bottom_textview_two, holder.bottomProText);
		holder.layout.setTag(R.id.gdetail_bottom_dlprogress_two, holder);
		holder.layout.setTag(R.layout.gcenter_gamelist_item, holder);
		holder.layout.setTag(R.string.gdetail_yang_int, position);


		// The row itself carries the game for the detail-page branch of onClick.
		holder.relativeLayout.setTag(R.id.single_layout, game);
		holder.relativeLayout.setOnClickListener(this);
		holder.bottomProText.setTag(R.id.gdetail_bottom_textview_two, holder.bottomProText);



		setRatingvalue(holder.gcenter_s_o, game);

		holder.gcenter_sc_glist_cnt.setText(game.getGame_type());
		holder.game_name.setText(game.getTypename());
		// The size text is the game's own size if set, else the default channel's size, else
		// empty. For example "12.5" is shown as "12.5M".
		if (TextUtils.isEmpty(game.getSize())) {
			String tempsize = CommonUtil.getSizeFromChannel(game, game.getDefaultChannel());
			if (TextUtils.isEmpty(tempsize)) {
				holder.game_size.setText("");
			} else {
				holder.game_size.setText(tempsize + "M");
			}
		} else {
			holder.game_size.setText(game.getSize() + "M");
		}

		//小图标图片加载
		mImageLoader.cancelDisplayTask(holder.game_icon);
		// Any earlier load into this recycled image view was cancelled just above, so a late image
		// from a former row cannot land on this one.
		mImageLoader.displayImage(game.getThumb(), holder.game_icon, ImageConfig.img_list_item_icon);
		// Records which game this holder now shows, replacing the id from before recycling, so
		// hasDownloading can find the row for a download.
		mUpdataView.put(holder, game.getGameid());


		// The delete mark gets the game as its plain tag, which onClick checks for before asking
		// to delete.
		if (showDelGame) {
			holder.delView.setVisibility(View.VISIBLE);
			holder.delView.setTag(game);
		}


		//排行版相关
		if(showNum) {
			// In ranking style, the common block is swapped for the ranking block, which fills its
			// own icon, rating, type, name and size.
			holder.paihangNum.setVisibility(View.VISIBLE);
			holder.gcenterCommon.setVisibility(View.GONE);
			holder.gcenterPaiLayout.setVisibility(View.VISIBLE);
			holder.game_paiicon.setVisibility(View.VISIBLE);
			holder.game_icon.setVisibility(View.GONE);
			//小图标图片加载
			mImageLoader.cancelDisplayTask(holder.game_paiicon);
			mImageLoader.displayImage(game.getThumb(), holder.game_paiicon, ImageConfig.img_list_item_icon);
			// The rank is position plus one and is read back from the text. Ranks 1 to 3 get a
			// green background and white text. For example, position 2 gives rank 3 in green, and
			// position 3 gives rank 4 in gray.
			holder.paihangNum.setText((position + 1) + "");
			int  pos=Integer.valueOf(holder.paihangNum.getText().toString());
			if(pos<=3){
				holder.paihangNum.setBackgroundResource(R.color.headgreen);  //变色
				holder.paihangNum.setTextColor(mContext.getResources().getColor(R.color.white));
			}else if(pos>3) {
				holder.paihangNum.setBackgroundResource(R.color.gray);
				holder.paihangNum.setTextColor(mContext.getResources().getColor(R.color.graypai));

			}

			setRatingvalue(holder.gcenter_s_paihang, game);
			holder.gcenter_sc_glist_cnt_paihang.setText(game.getGame_type());
			holder.game_name_paihang.setText(game.getTypename());
			// Here the size comes from getSize alone, without the channel fallback used in the
			// common block.
			holder.gamesize_paihang.setText(game.getSize() + "M");


		}




		// Sets the progress bar and the button text from the game's download state for its default
		// channel. onClick later matches that text to pick the action.
		AdjustDownloadState.adjustDownloadState(mContext, game, game.getDefaultChannel(), holder.bottomProgress, holder.bottomProText, mPool, true);
		AnquLog.Log_V(GameListAdapter.class.getName(),
				"【GameListAdapter】游戏默认包名=" + game.getApkname() + ", 游戏名=" + game.getTypename() + "，默认渠道="
						+ game.getDefaultChannel() + ",调整后的文字=" + holder.bottomProText.getText() + ",游戏状态=" + game.getState());

		return convertView;
	}


	/**
	 * The grade is halved onto the rating bar, so a grade of "7" shows 3.5 stars. An empty grade
	 * shows zero.
	 */
	private void setRatingvalue(RatingBar ratingbar,GeneralItemBean game){
		if (TextUtils.isEmpty(game.getGrade())) {
			ratingbar.setRating(0);
		} else {
			float gradevalue = Float.valueOf(game.getGrade()) / 2;
			ratingbar.setRating(gradevalue);
		}}





	/**
	 * Returns the holder last bound to the item's game. Returns null when the item or its game is
	 * null, or when no holder shows the game.
	 */
	public GameListAdapterHolder hasDownloading(DownloadItem item){
		if(item==null||item.getGame()==null){
			return null;
		}
		// contains on a ConcurrentHashMap tests values, here game ids, so the key loop runs only
		// when some holder is known to show the game.
		if(mUpdataView.contains(item.getGame().getGameid())){
			Set<GameListAdapterHolder> holders = mUpdataView.keySet();
			Iterator<GameListAdapterHolder> iterator = holders.iterator();
			while(iterator.hasNext()){
				GameListAdapterHolder gameListAdapterHolder = iterator.next();
				// The first matching holder wins. The map's iteration order is not defined, so if
				// several holders match, any one of them may be returned.
				if(mUpdataView.get(gameListAdapterHolder).intValue()==item.getGame().getGameid()){
					return gameListAdapterHolder;
				}
			}
		}
		return null;
	}
	

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mPool.onScrollStateChanged(view, scrollState);
		// Image loading is paused while the user drags or flings. It resumes in any other state,
		// that is, when scrolling is idle.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			mImageLoader.pause();
		} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			mImageLoader.pause();
		} else {
			mImageLoader.resume();

		}

		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisiableItem, int visibleItemCount, int totalItemCount) {
		// Scroll positions go to the pool first, then to the outside listener if one is set.
		mPool.onScroll(view, firstVisiableItem, visibleItemCount, totalItemCount);
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisiableItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onClick(View v) {

		// There are three kinds of click: the delete mark, the download button, and anything else,
		// which is the row itself.
		if (v.getId() == R.id.chacha_seucce) {
			if (v.getTag() instanceof GeneralItemBean) {
				final GeneralItemBean game = (GeneralItemBean) v.getTag();
				// Only the dialog's delete callback removes the game, refreshes the list and tells
				// the delete listener. The other callback does nothing.
				ShowdeleteDialog.showdeletDialog(mContext, 1, new ShowdeleteDialog.Delectonclik() {
					@Override
					public void delectclik() {
						mGames.remove(game);
						notifyDataSetChanged();
						if (mListenerDelItem != null) {
							mListenerDelItem.onDel(game);
						}
					}

					@Override
					public void delectclik_right() {

					}
				});

			}
		} else if (v.getId() == R.id.relayout_gcenter_sc_glist_dlbtn) {
			GeneralItemBean game = (GeneralItemBean) v.getTag(R.id.progress_and_button_two);
			TextView bottomText = (TextView) v.getTag(R.id.gdetail_bottom_textview_two);
			// The action is chosen by comparing the trimmed button text with string resources, so
			// it depends on the text AdjustDownloadState last set.
			String testStr = bottomText.getText().toString().trim();
			// A plain download uses the default channel, while the four entries below each select
			// a fixed channel label instead. Each of these registers the game with the pool before
			// starting the load.
			if (testStr.equals(mContext.getString(R.string.gdetail_click2load))) {
				game.setChanSelected(game.getDefaultChannel());

				mPool.regGame(game);
				LoadManager.loadApk(game, mContext);

				notifyDataSetChanged();
			} else if (testStr.equals(mContext.getString(R.string.gdetail_click360load))) {
				game.setChanSelected("360 V");
				mPool.regGame(game);
				LoadManager.loadApk(game, mContext);

				notifyDataSetChanged();
			} else if (testStr.equals(mContext.getString(R.string.gdetail_clickbaiduload))) {
				game.setChanSelected("Baidu V");
				mPool.regGame(game);

				LoadManager.loadApk(game, mContext);

				notifyDataSetChanged();
			} else if (testStr.equals(mContext.getString(R.string.gdetail_clickAnquload))) {
				game.setChanSelected("Anqu V");
				mPool.regGame(game);
				LoadManager.loadApk(game, mContext);
				notifyDataSetChanged();

			} else if (testStr.equals(mContext.getString(R.string.gdetail_clickformalload))) {
				game.setChanSelected("官方 V");
				mPool.regGame(game);
				LoadManager.loadApk(game, mContext);
				notifyDataSetChanged();
			} else if (testStr.equals(mContext.getString(R.string.gdetail_installapk))) {
				// Install and start both use the default channel and do not refresh the list.
				DeviceUtils.installGame(mContext, game, game.getDefaultChannel());

			} else if (testStr.equals(mContext.getString(R.string.gdetail_continue))) {
				// Resuming a paused load selects the default channel but, unlike a new load, does
				// not register the game with the pool.
				game.setChanSelected(game.getDefaultChannel());
				LoadManager.loadApk(game, mContext);
				notifyDataSetChanged();

			} else if (testStr.equals(mContext.getString(R.string.gdetail_startgame))) {
				game.setChanSelected(game.getDefaultChannel());
				DeviceUtils.run(game);

			} else if (testStr.equals(mContext.getString(R.string.gdetail_update))) {
				mPool.regGame(game);
				LoadManager.loadApk(game, mContext);

				notifyDataSetChanged();
			} else {
				// Any other text stops the load on the channel last selected for the game.
				LoadManager.stopLoadApk(game, game.getChanSelected());
				notifyDataSetChanged();
			}
		} else {
			// A result of -1 means no network. The detail page opens only when a network is
			// present.
			int network = DeviceUtils.isNetwotEnable(mContext);
			// -1 表示无网络
			if (network == -1) {
				Toast.makeText(mContext, "网络不可用请检查网络", Toast.LENGTH_LONG).show();
			} else {
				GeneralItemBean game = (GeneralItemBean) v
						.getTag(R.id.single_layout);
				// The detail page is started from a context chosen by the type of mContext. From
				// the home page it uses the parent activity, and in search it uses the parent only
				// when the activity is a child. Any other context type opens nothing.
				if (mContext != null && mContext instanceof SubActivityFragment) {
					IntentUtils.startDetail(mContext, game);
				} else if (mContext != null && mContext instanceof HomePageActivity) {
					IntentUtils.startDetail(((Activity) mContext).getParent(), game);
				} else if (mContext != null && mContext instanceof SearchActivityNew) {
					Activity activity = (Activity) mContext;
					if (activity.isChild()) {
						IntentUtils.startDetail(activity.getParent(), game.getGameid() + "", game.getGame_type());
					} else {
						IntentUtils.startDetail(activity, game.getGameid() + "", game.getGame_type());
					}
				}
			}

		}

	}


	@Override
	public void onEnd() {
		// Also forgets every holder-to-game mapping, so hasDownloading returns null until rows are
		// bound again.
		super.onEnd();
		mUpdataView.clear();
	}

	/**
	 * Caches one row's views, both the common block and the ranking block, so getView avoids
	 * repeated findViewById calls. It also serves, by identity, as the key in the holder map.
	 */
	public static class GameListAdapterHolder {
		private ImageView game_icon;
		private TextView game_name;
		private RatingBar gcenter_s_o;
		private TextView gcenter_sc_glist_cnt;
		private ViewGroup relativeLayout;
		private TextView game_size, bottomProText;
		private ProgressBar bottomProgress;
		private RelativeLayout layout;
		private View delView;
		private TextView paihangNum;
		private ImageView game_paiicon;
		private TextView game_name_paihang;
		private RatingBar gcenter_s_paihang;
		private TextView gcenter_sc_glist_cnt_paihang,gamesize_paihang;
		private LinearLayout gcenterCommon;
		private LinearLayout gcenterPaiLayout;


	}

	/**
	 * Called with a game after it has been removed from the list through the delete dialog.
	 */
	public interface OnListenerDelItem {
		void onDel(BeanParent bean);
	}

}
