/*
 * Feeds a LoadMoreListView with gift rows built from GeneralItemBean items, reusing row views
 * through a ViewHolder. Each getView call first copies a locally stored code into the bean. It
 * then fills the text, icon and stock bar, and picks one status marker from a claimed flag in
 * shared preferences, the stock count and the begin and end dates. The constructor makes the
 * adapter the list's scroll listener, so each scroll event goes first to the base class pool, then
 * pauses or resumes image loading, then goes to an optional outside listener. Tapping a row opens
 * GiftDetailActivity with that row's bean.
 */
package com.dradevel.mobile.gamehall.gift;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.GameHallApplication;
import com.dradevel.mobile.gamehall.bean.FastJsonHelper;
import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.comment.ImageConfig;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.listener.CustomerScrollListener;
import com.dradevel.mobile.gamehall.net.apk.LoadApkBaseAdapter;
import com.dradevel.mobile.gamehall.utils.AndroidUtils;
import com.dradevel.mobile.gamehall.utils.CommonUtil;
import com.dradevel.mobile.gamehall.utils.IntentUtils;
import com.dradevel.mobile.gamehall.utils.SharedPreferencesUtil;
import com.dradevel.mobile.gamehall.view.LoadMoreListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class GameGiftListAdapter extends LoadApkBaseAdapter implements CustomerScrollListener {

	/**
	 * Used to inflate rows and also cast to Activity in the click handler, so it must be an
	 * Activity.
	 */
	private Context context;

	private LayoutInflater mInflater;

	private List<GeneralItemBean> mList;

	private ImageLoader imageLoader;

	private AbsListView.OnScrollListener mScrollListener;
	
	private LoadMoreListView mListView;
	
	/**
	 * 可更新视图
	 */
	private ConcurrentHashMap<ViewHolder, Integer> mUpdataView = new ConcurrentHashMap<ViewHolder, Integer>();

	public GameGiftListAdapter(Context context, LoadMoreListView mListView) {
		this.context = context;
		this.mListView = mListView;
		mInflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		mList = new ArrayList<GeneralItemBean>();
		// Registering here sends the list's scroll callbacks through onScroll and
		// onScrollStateChanged below, which pass them on to any listener given to
		// setScrollListener.
		mListView.setCustomerScrollListener(this);
	}

	public AbsListView.OnScrollListener getmScrollListener() {
		return mScrollListener;
	}

	public void setScrollListener(AbsListView.OnScrollListener mScrollListener) {
		this.mScrollListener = mScrollListener;
	}

	public void addgiftData(List<GeneralItemBean> gifts) {
		// Appends a page of items; no redraw is triggered here.
		mList.addAll(gifts);
	}

	public void setgiftData(List<GeneralItemBean> gifts) {
		// Keeps the caller's list object itself, so later addgiftData and cleargiftData calls
		// change that same list.
		mList = gifts;
	}

	public void cleargiftData() {
		mList.clear();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, so an item's id changes when items before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its child views are looked up once; a reused row takes the
		// holder stored in its tag.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_game_gift, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.nameTxt = (TextView) convertView.findViewById(R.id.nameTxt);
			holder.typeTxt = (TextView) convertView.findViewById(R.id.typeTxt);
			holder.reduceTxt = (TextView) convertView.findViewById(R.id.reduceTxt);
			holder.despTxt = (TextView) convertView.findViewById(R.id.despTxt);
			holder.getOverTxt = convertView.findViewById(R.id.getOverTxt);
			holder.waitTxt = convertView.findViewById(R.id.waitTxt);
			holder.percentTxt = (TextView) convertView.findViewById(R.id.percentTxt);
			holder.getBtnTxt = convertView.findViewById(R.id.getBtnTxt);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
			holder.hasGetTxt = convertView.findViewById(R.id.hasGetTxt);

			holder.taohaoTxt = convertView.findViewById(R.id.taoTxt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final GeneralItemBean bean = mList.get(position);
		// Runs before binding so a locally saved code can fill an empty one on the bean; it parses
		// the stored JSON list on every call.
		loadGiftDataFromLocal(bean);
		holder.nameTxt.setText(bean.getTypename());
		holder.typeTxt.setText(bean.getShorttitle());
		imageLoader.displayImage(bean.getThumb(), holder.icon, ImageConfig.img_list_item_icon);
		holder.reduceTxt.setText("剩余：" + bean.getLeftCount() + "/" + bean.getSum());
		holder.percentTxt.setText("剩余" + CommonUtil.getLeftpercent(bean.getLeftCount(), bean.getSum()));
		holder.despTxt.setText(bean.getDescription());
		holder.gameID = String.valueOf(bean.getGameid());
		// Keyed by holder, so a reused holder replaces its old game id instead of adding a new
		// entry; onEnd empties the map.
		mUpdataView.put(holder, Integer.valueOf(holder.gameID));
		// The sum arrives as a string and is parsed here: with 30 left of "120" the bar gets 30 /
		// 120 * 100 = 25. When the sum is 0 the bar keeps whatever progress the reused row last
		// showed.
		int divider = Integer.parseInt(bean.getSum());
		if (divider != 0) {
			int progress = (int) ((float) bean.getLeftCount() / (float) divider * 100);
			holder.progressBar.setProgress(progress);
		}

		// 已领取的礼包只显示已领取标记
		boolean flag = SharedPreferencesUtil.getSharedPreferences().readBool("gift_" + bean.getId(), false);

		// The flag is stored per gift under "gift_" plus the gift id and is false when absent; a
		// claimed row also hides the stock bar and the percentage.
		if (flag) {
			holder.hasGetTxt.setVisibility(View.VISIBLE);
			holder.getOverTxt.setVisibility(View.GONE);
			holder.waitTxt.setVisibility(View.GONE);
			holder.getBtnTxt.setVisibility(View.GONE);
			
			holder.taohaoTxt.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.GONE);
			holder.percentTxt.setVisibility(View.GONE);
		} else {
			// Every branch below sets all five status views with exactly one visible, so no marker
			// from a reused row's previous item survives. Stock left plus a positive isBeforenow
			// result for the end date lead to the waiting marker or the get button; any other case
			// leads to one of the two end markers.
			if (bean.getLeftCount() > 0 && CommonUtil.isBeforenow(bean.getEnddate()) > 0) {
				// A positive result for the begin date shows the waiting marker; any other result
				// shows the get button.
				if (CommonUtil.isBeforenow(bean.getBegindate()) > 0) {
					holder.waitTxt.setVisibility(View.VISIBLE);
					holder.getOverTxt.setVisibility(View.GONE);

					holder.taohaoTxt.setVisibility(View.GONE);
					holder.hasGetTxt.setVisibility(View.GONE);
					holder.getBtnTxt.setVisibility(View.GONE);

				} else {
					holder.waitTxt.setVisibility(View.GONE);
					holder.getOverTxt.setVisibility(View.GONE);

					holder.taohaoTxt.setVisibility(View.GONE);
					holder.hasGetTxt.setVisibility(View.GONE);
					holder.getBtnTxt.setVisibility(View.VISIBLE);
				}

			} else {
				// With istaohao equal to "1" and no stock left, the taohao marker shows. Every
				// other case shows getOverTxt, including stock left with an end-date result of
				// zero or less.
				if (bean.getIstaohao().equals("1") && bean.getLeftCount() <= 0) {
					holder.waitTxt.setVisibility(View.GONE);
					holder.getOverTxt.setVisibility(View.GONE);

					holder.taohaoTxt.setVisibility(View.VISIBLE);
					holder.hasGetTxt.setVisibility(View.GONE);
					holder.getBtnTxt.setVisibility(View.GONE);
				} else {
					holder.waitTxt.setVisibility(View.GONE);
					holder.getOverTxt.setVisibility(View.VISIBLE);

					holder.taohaoTxt.setVisibility(View.GONE);
					holder.hasGetTxt.setVisibility(View.GONE);
					holder.getBtnTxt.setVisibility(View.GONE);
				}

			}
			// Unclaimed rows always show the bar and the percentage, which undoes the hiding done
			// for a claimed item on a reused row.
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.percentTxt.setVisibility(View.VISIBLE);
		}

		// A new listener is attached on every bind, so a click uses this position's bean and not
		// the bean the reused row first showed.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Activity activity = (Activity) context;
				Intent intent = new Intent(context,GiftDetailActivity.class);
				// Passed as a Serializable extra, which GiftDetailActivity reads back under the
				// same "giftBean" key.
				intent.putExtra("giftBean", bean);
				AndroidUtils.startActivity(activity, intent);
				// When the activity is embedded in a parent, the sub-activity call goes to the
				// parent instead.
				if (activity.isChild()) {
					IntentUtils.startSubActivity(activity.getParent());
				} else {
					IntentUtils.startSubActivity(activity);
				}
			}
		});

		return convertView;
	}

	/**
	 * Reads the "giftData" JSON from shared preferences and, when it is present, replaces
	 * GameHallApplication.giftBeans with the parsed list. It stops at the first stored entry with
	 * the same id. It copies that entry's code only when the bean's code is the empty string and
	 * the stored code is not. A null bean, an empty store, an empty parsed list or no matching id
	 * leave the bean unchanged. The bean's id must not be null.
	 */
	public void loadGiftDataFromLocal(GeneralItemBean giftBean) {
		if (giftBean != null) {
			String localGiftData = SharedPreferencesUtil.getSharedPreferences().readStr("giftData", "");
			if (!TextUtils.isEmpty(localGiftData)) {
				GameHallApplication.giftBeans = (ArrayList<GeneralItemBean>) FastJsonHelper.getListObject(localGiftData, GeneralItemBean.class);
			} else {
				return;
			}

			ArrayList<GeneralItemBean> beans = null;
			if (GameHallApplication.giftBeans != null && GameHallApplication.giftBeans.size() > 0) {
				beans = GameHallApplication.giftBeans;
			} else {
				return;
			}

			for (int i = 0; i < beans.size(); i++) {
				GeneralItemBean localGiftInfo = beans.get(i);
				if (localGiftInfo != null && giftBean.getId().equals(localGiftInfo.getId())) {
					if ("".equals(giftBean.getCode()) && !"".equals(localGiftInfo.getCode())) {
						giftBean.setCode(localGiftInfo.getCode());
					}
					return;
				}
			}

		}
	}

	/**
	 * Reloads the stored "giftData" list into GameHallApplication.giftBeans and writes the list
	 * back as JSON under the same key.
	 */
	public void refreshGiftData(GeneralItemBean giftBean) {

		String giftDataJson = SharedPreferencesUtil.getSharedPreferences().readStr("giftData", "");
		if (giftDataJson != null) {
			GameHallApplication.giftBeans = (ArrayList<GeneralItemBean>) FastJsonHelper.getListObject(giftDataJson, GeneralItemBean.class);
		}
		ArrayList<GeneralItemBean> beans;

		beans = GameHallApplication.giftBeans;

		for (int i = 0; i < beans.size(); i++) {
			GeneralItemBean gb = beans.get(i);
			if (giftBean.getId().equals(gb.getId())) {

			}
		}

		String newGiftDataJson = FastJsonHelper.createJsonString(beans);
		SharedPreferencesUtil.getSharedPreferences().saveStr("giftData", newGiftDataJson);

	}

	/**
	 * Caches one row's child views; the status markers are plain Views because only their
	 * visibility changes.
	 */
	private class ViewHolder {

		ImageView icon;

		TextView nameTxt, typeTxt;

		TextView reduceTxt;

		TextView despTxt;

		View getBtnTxt,getOverTxt,waitTxt,hasGetTxt,taohaoTxt;

		TextView percentTxt;

		ProgressBar progressBar;

		/**
		 * The game id as text, also stored as an Integer in mUpdataView.
		 */
		String gameID;

	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisiableItem, int visibleItemCount, int totalItemCount) {

		// The base class pool sees each scroll first, then any outside listener does.
		mPool.onScroll(view, firstVisiableItem, visibleItemCount, totalItemCount);
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisiableItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mPool.onScrollStateChanged(view, scrollState);
		// Image loading pauses during fling and touch scrolling and resumes in any other scroll
		// state.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			imageLoader.pause();
		} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			imageLoader.pause();
		} else {
			imageLoader.resume();
		}
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}
	
	@Override
	public void onEnd() {
		// Clears the view map after the base class has finished its own end handling.
		super.onEnd();
		mUpdataView.clear();
	}
}
