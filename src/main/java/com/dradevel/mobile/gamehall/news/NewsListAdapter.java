/*
 * Backs the news list: it keeps the loaded items in an in-memory list that NewsFragment fills with
 * addNewsData and clearNewsData, and binds each row to its thumbnail, title, date and description.
 * On construction it registers itself as the list view's custom scroll listener, so each scroll
 * event first reaches mPool, then pauses or resumes image loading, and is then passed on to the
 * listener set with setScrollListener. Tapping a row opens NewsDetailActivity with that row's
 * item.
 */
package com.dradevel.mobile.gamehall.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.comment.ImageConfig;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.listener.CustomerScrollListener;
import com.dradevel.mobile.gamehall.net.apk.LoadApkBaseAdapter;
import com.dradevel.mobile.gamehall.utils.AndroidUtils;
import com.dradevel.mobile.gamehall.utils.IntentUtils;
import com.dradevel.mobile.gamehall.utils.SharedPreferencesUtil;
import com.dradevel.mobile.gamehall.view.LoadMoreListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class NewsListAdapter extends LoadApkBaseAdapter implements
		CustomerScrollListener {
	private Context context;
	private LayoutInflater mInflater;
	private ImageLoader imageLoader;
	private List<GeneralItemBean> mList;
	private LoadMoreListView mListView;
	private AbsListView.OnScrollListener mScrollListener;
	/**
	 * Maps each bound row holder to its game id, only for items whose game id is not -1; cleared
	 * in onEnd.
	 */
	private ConcurrentHashMap<ViewHolder, Integer> mUpdataView = new ConcurrentHashMap<ViewHolder, Integer>();

	public NewsListAdapter(Context context, LoadMoreListView listView) {
		this.context = context;
		this.mListView = listView;
		this.mInflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		mList = new ArrayList<GeneralItemBean>();
		// The list view must be non-null here; this registration is what routes scroll events
		// through onScroll and onScrollStateChanged below.
		mListView.setCustomerScrollListener(this);

	}

	public AbsListView.OnScrollListener getmScrollListener() {
		return mScrollListener;
	}

	public void setScrollListener(AbsListView.OnScrollListener mScrollListener) {
		this.mScrollListener = mScrollListener;
	}

	public void addNewsData(List<GeneralItemBean> news) {
		mList.addAll(news);
	}

	public void setNewsData(List<GeneralItemBean> news) {
		mList = news;
	}

	public void clearNewsData() {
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
		// Ids are positions, so they change when rows are cleared or reordered.
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row reuses the holder stored in its tag; only a new row is inflated and
		// looked up.
		if (v == null) {
			holder = new ViewHolder();
			v = mInflater.inflate(R.layout.item_newslv, null);

			holder.icon = (ImageView) v.findViewById(R.id.imgNewsPic);
			holder.nameTxt = (TextView) v.findViewById(R.id.tvnewsTitle);
			holder.dateTxt = (TextView) v.findViewById(R.id.newsdate_text);
			holder.despTxt = (TextView) v.findViewById(R.id.tvnewsDescription);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		final GeneralItemBean bean = mList.get(position);
		imageLoader.displayImage(bean.getThumb(), holder.icon,
				ImageConfig.img_list_item_icon);
		holder.nameTxt.setText(bean.getTitle());
		holder.dateTxt.setText(bean.getUpdatetime());
		holder.despTxt.setText(bean.getDescription());
		// The id is kept as a string; an id of -1 means the item has no game, so the row is not
		// recorded.
		holder.gameID = bean.getGameid() + "";
		if (bean.getGameid() != -1) {
			mUpdataView.put(holder, Integer.valueOf(holder.gameID));
		}
		SharedPreferencesUtil.getSharedPreferences().readBool(
				"news_" + bean.getId(), false);
		v.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Assumes the adapter was built with an Activity context; any other Context throws
				// ClassCastException on click.
				Activity activity = (Activity) context;
				Intent intent = new Intent(context, NewsDetailActivity.class);
				intent.putExtra("newsBean", bean);
				AndroidUtils.startActivity(activity, intent);
				// An activity embedded as a child passes its parent to startSubActivity, otherwise
				// itself.
				if (activity.isChild()) {
					IntentUtils.startSubActivity(activity.getParent());
				} else {
					IntentUtils.startSubActivity(activity);
				}
			}
		});
		return v;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisiableItem,
			int visibleItemCount, int totalItemCount) {
		mPool.onScroll(view, firstVisiableItem, visibleItemCount, totalItemCount);
		if (mScrollListener != null) {
			mScrollListener
					.onScroll(view, firstVisiableItem, visibleItemCount,
							totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mPool.onScrollStateChanged(view, scrollState);
		// 滑动时暂停加载图片，停止滑动后恢复
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			imageLoader.pause();
		} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			imageLoader.pause();
		} else
			imageLoader.resume();

		// The outer listener is called after mPool and the image loader have handled the event.
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onEnd() {
		super.onEnd();
		// Clears the holder map after the base class's own end handling.
		mUpdataView.clear();
	}

	/**
	 * Stored in each row's tag so recycled rows skip findViewById; gameID is the item's game id as
	 * text.
	 */
	private class ViewHolder {
		ImageView icon;
		TextView nameTxt;
		TextView dateTxt;
		TextView despTxt;
		String gameID;

	}
}
