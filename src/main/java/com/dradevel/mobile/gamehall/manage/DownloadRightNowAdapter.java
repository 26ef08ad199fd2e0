/*
 * Backs a two-section ListView on a download management screen: rows for downloads in progress
 * come first, then rows for finished games that are either waiting to install or already
 * installed. getView picks a layout and holder for each section, fills in icons, names, progress
 * and speed, and sends button and row clicks to the owning fragment, which handles the actions. A
 * multi-choice mode stores checked positions in a SparseBooleanArray keyed by the combined
 * position. That map drives a green cover on each checked row and decides what delSelect removes.
 * Scroll events and download registration go to the inherited mPool.
 */
package com.dradevel.mobile.gamehall.manage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.ConstantConfig;
import com.dradevel.mobile.gamehall.bean.DownloadItem;
import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.comment.CommentConfig;
import com.dradevel.mobile.gamehall.comment.ImageConfig;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.net.LoadManager;
import com.dradevel.mobile.gamehall.net.apk.LoadApkBaseAdapter;
import com.dradevel.mobile.gamehall.net.apk.LoadApkManager;
import com.dradevel.mobile.gamehall.utils.CommonUtil;
import com.dradevel.mobile.gamehall.utils.DeviceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DownloadRightNowAdapter extends LoadApkBaseAdapter implements
		View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	/**
	 * View-type ids returned by getItemViewType. They must stay within 0..getViewTypeCount()-1 so
	 * ListView only recycles each layout into its own section.
	 */
	private final int TYPE_DOWNLOADING = 0;
	private final int TYPE_OPEN = 1;

	private String curretPos = null;

	/**
	 * Top section: combined positions 0..size-1 index this list directly. The reference is kept as
	 * given, so removals here change the caller's list as well.
	 */
	private List<DownloadItem> downloadingItems;
	/**
	 * Bottom section: a combined position p maps to index p - downloadingItems.size().
	 */
	private List<GeneralItemBean> downloadingOkItems;

	private DownloadRightNowFragment downloadRightNowFragment;
	private LayoutInflater inflater;

	private ListView mListView;

	private Context context;

	public static final int CHOICE_MODE_MULTIPLE = 0x0F000001;
	public static final int CHOICE_MODE_NONE = 0x0F000002;
	/**
	 * Starts in CHOICE_MODE_NONE. Only CHOICE_MODE_MULTIPLE makes getCheck read mCheckStates.
	 */
	protected int current_mode = CHOICE_MODE_NONE;

	/**
	 * Checked rows keyed by combined adapter position, with list headers excluded. Keys that are
	 * absent read as false.
	 */
	private SparseBooleanArray mCheckStates;
	private List<GeneralItemBean> games_open;

	public DownloadRightNowAdapter(Context context,
			List<DownloadItem> donwloadItems,
			List<GeneralItemBean> listgameall,
			DownloadRightNowFragment downloadRightNowFragment, ListView listView) {

		this.context = context;
		this.downloadingItems = donwloadItems;
		this.downloadingOkItems = listgameall;
		this.downloadRightNowFragment = downloadRightNowFragment;
		this.mListView = listView;
		// The adapter registers itself as the list's scroll listener so it can forward scroll
		// events to mPool.
		listView.setOnScrollListener(this);
		mCheckStates = new SparseBooleanArray();
		// Registers the fragment and each download present at construction with the inherited
		// mPool.
		mPool.regSelf(downloadRightNowFragment);
		for(int i=0;i<donwloadItems.size();i++){
			mPool.regDownload(donwloadItems.get(i));
		}
	}

	/**
	 * Removes every checked row from both sections, and does nothing outside multi-choice mode.
	 * Rows are first gathered into temporary lists and removed afterwards, because removing inside
	 * the index loops would shift later positions. Bottom rows are checked at
	 * downloadingItems.size() + i; for example, with 3 downloads the first finished game is
	 * position 3.
	 */
	synchronized public void delSelect() {
		if (isMultipleChoice()) {
			List<DownloadItem> temp_top = new ArrayList<DownloadItem>();
			List<GeneralItemBean> temp_bottom = new ArrayList<GeneralItemBean>();
			for (int i = 0; i < downloadingItems.size(); i++) {
				if (getCheck(i))
					temp_top.add(downloadingItems.get(i));
			}

			for (int i = 0; i < downloadingOkItems.size(); i++) {
				if (getCheck(downloadingItems.size() + i)) {
					temp_bottom.add(downloadingOkItems.get(i));
				}
			}
			
			downloadingItems.removeAll(temp_top);
			downloadingOkItems.removeAll(temp_bottom);
			temp_top.clear();
			temp_bottom.clear();
		}
	}
     /**
      * Removes the first row whose game is the same object as the argument (compared with ==, not
      * equals). It searches downloads first, then finished games, and calls
      * LoadApkManager.publicDownloadChange before returning. If nothing matches, the lists are
      * unchanged and no change is published.
      */
     public synchronized void delGame(GeneralItemBean game){
    	 
    	 for(int i=0;i<downloadingItems.size();i++){
    		 if(game==downloadingItems.get(i).getGame())
    		 {
    			 downloadingItems .remove(i);
    			 LoadApkManager.publicDownloadChange();
    			 return;
    			 }
    	 }
    	 
    	 for(int i=0;i<downloadingOkItems.size();i++){
    		 if(game ==downloadingOkItems.get(i))
    		 {downloadingOkItems.remove(i);
    		 LoadApkManager.publicDownloadChange();
    		 return;}
    	 }
     }
	@Override
	public int getItemViewType(int position) {
		// With 3 downloads and 2 finished games, positions 0-2 are TYPE_DOWNLOADING and positions
		// 3-4 are TYPE_OPEN.
		return position < downloadingItems.size() ? TYPE_DOWNLOADING
				: TYPE_OPEN;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	public boolean isMultipleChoice() {
		return (current_mode == CHOICE_MODE_MULTIPLE);
	}

	public SparseBooleanArray getCheckStates() {
		return mCheckStates;
	}

	@Override
	public int getCount() {
		return downloadingItems.size() + downloadingOkItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Every mode change drops all checks, so entering or leaving multi-choice mode starts from an
	 * empty selection. notifyDataSetInvalidated makes every row redraw its cover.
	 */
	public void setChoseMode(int mode) {
		current_mode = mode;
		mCheckStates.clear();
		notifyDataSetInvalidated(); // 刷新ListView
	}

	public void setChecked(int position, boolean isChecked) {
		// Unchecking the last checked row leaves multi-choice mode and calls the fragment's
		// resetMode, so the selection state closes on its own.
		if (!isChecked) {
			mCheckStates.delete(position);
			if (mCheckStates.size() == 0) {
				setChoseMode(CHOICE_MODE_NONE);
				notifyDataSetInvalidated();
				downloadRightNowFragment.resetMode();
			}
		} else {
			mCheckStates.put(position, isChecked);
		}
	}

	/**
	 * Marks every combined position from 0 to getCount()-1 as checked without changing the mode,
	 * so the checks only show while multi-choice mode is on.
	 */
	public void allCheck() {
		for (int i = 0; i < getCount(); i++) {
			mCheckStates.put(i, true);
		}
		notifyDataSetChanged();
	}

	/**
	 * The mode reset and the fragment reset run inside the loop. With zero rows, only the final
	 * notify runs and the mode stays as it was.
	 */
	public void clearCheck() {
		for (int i = 0; i < getCount(); i++) {
			mCheckStates.clear();
			setChoseMode(CHOICE_MODE_NONE);
			notifyDataSetChanged();
			downloadRightNowFragment.resetMode();
		}
		notifyDataSetChanged();
	}

	/**
	 * Any mode other than CHOICE_MODE_MULTIPLE reports unchecked, whatever mCheckStates holds.
	 */
	public boolean getCheck(int position) {
		if (current_mode == CHOICE_MODE_MULTIPLE) {
			return mCheckStates.get(position);
		} else if (current_mode == CHOICE_MODE_NONE) {
			return false;
		}
		return false;
	}

	@Override
	public void onClick(View v) {

	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (current_mode == CHOICE_MODE_MULTIPLE) {
			// ListView positions count header views, so the header count is subtracted to get the
			// combined adapter position used as the check key. For example, with one header, a
			// click at 4 toggles position 3.
			setChecked(position - mListView.getHeaderViewsCount(),
					!getCheck(position - mListView.getHeaderViewsCount()));
		}

		notifyDataSetInvalidated();
	}

	/**
	 * Shows or hides the green cover on a downloading row to mark its check state. A recycled row
	 * keeps its previous cover, so every bind must set it. The cover is hidden outside
	 * multi-choice mode. When the row is checked, it is sized to the item-height dimension by the
	 * screen width. When unchecked, it is zero-sized and gone.
	 */
	void publicCheckState_one(int position, Hodler tag) {
		if (current_mode == CHOICE_MODE_NONE)
			tag.mLayoutCover.setVisibility(View.GONE);

		if (current_mode == CHOICE_MODE_MULTIPLE) {

			if (getCheck(position)) {
				tag.view.measure(0, 0);
				tag.mLayoutCover.getLayoutParams().height = context
						.getResources().getDimensionPixelSize(
								R.dimen.manage_fragment_list_item_height);

				tag.mLayoutCover.getLayoutParams().width = ConstantConfig.screenW;
				tag.mLayoutCover.setVisibility(View.VISIBLE);

			} else {

				tag.mLayoutCover.getLayoutParams().height = 0;
				tag.mLayoutCover.getLayoutParams().width = 0;
				tag.mLayoutCover.setVisibility(View.GONE);

			}
		}
	}

	/**
	 * Same cover logic as publicCheckState_one, applied to finished-game rows and measuring the
	 * row's layout instead of its content view.
	 */
	void publicCheckState_TWO(int position, Hodler2 tag) {
		if (current_mode == CHOICE_MODE_NONE)
			tag.mLayoutCover.setVisibility(View.GONE);

		if (current_mode == CHOICE_MODE_MULTIPLE) {

			if (getCheck(position)) {
				tag.layout.measure(0, 0);

				tag.mLayoutCover.getLayoutParams().height = context
						.getResources().getDimensionPixelSize(
								R.dimen.manage_fragment_list_item_height);

				tag.mLayoutCover.getLayoutParams().width = ConstantConfig.screenW;
				tag.mLayoutCover.setVisibility(View.VISIBLE);

			} else {

				tag.mLayoutCover.getLayoutParams().height = 0;
				tag.mLayoutCover.getLayoutParams().width = 0;
				tag.mLayoutCover.setVisibility(View.GONE);

			}
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Two view types ensure convertView was inflated for the same section, so the tag casts
		// below always match the holder class.
		int type = getItemViewType(position);
		if (type == TYPE_DOWNLOADING) {
			final DownloadItem item = downloadingItems.get(position);
			Hodler holder;
			if (convertView == null) {
				convertView = LayoutInflater
						.from(context)
						.inflate(
								R.layout.manage_fragment_downloadrightnow_item,
								null);
				holder = new Hodler();

				holder.view = convertView.findViewById(R.id.content_view);
				holder.logo = (ImageView) convertView
						.findViewById(R.id.reale_logo);
				holder.cha = (ImageView) convertView
						.findViewById(R.id.chacha_seucce);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.tv_proportion = (TextView) convertView
						.findViewById(R.id.tV_proportion);

				holder.download_button = (Button) convertView
						.findViewById(R.id.download_button);
				holder.tv_speed = (TextView) convertView
						.findViewById(R.id.tv_speed);

				holder.download_process = (ProgressBar) convertView
						.findViewById(R.id.lin_cover);

				holder.mLayoutCover = convertView
						.findViewById(R.id.nt_list_item_conver_green);

				// Holders are stored under the layout id as the key. This keeps them separate from
				// the plain setTag(item) written on each bind and from the R.id.sc_list_game tag.
				holder.download_button.setTag(
						R.layout.manage_fragment_downloadrightnow_item, holder);
				holder.download_button
						.setOnClickListener(downloadRightNowFragment);

				convertView.setOnClickListener(this);

				convertView.setTag(
						R.layout.manage_fragment_downloadrightnow_item, holder);

			} else {
				holder = (Hodler) convertView
						.getTag(R.layout.manage_fragment_downloadrightnow_item);

			}

			// Tags are rewritten on every bind so a recycled button carries this row's game and
			// download item, not those of an earlier row.
			holder.download_button.setTag(R.id.sc_list_game, item.getGame());
			holder.download_button.setTag(item);
			holder.position = position;

			LoadManager.getItemState(item.getGame(), item.getChannel(), true);

			convertView.setTag(R.id.sc_list_game, item.getGame());

			// With no thumbnail URL, the icon comes from DeviceUtils.getIcon, falling back to the
			// default logo when that returns null. Otherwise ImageLoader loads the URL.
			if (item.getGame().getThumb() == null) {

				Drawable drawable = DeviceUtils.getIcon(item.getGame());
				if (drawable != null) {

					holder.logo.setImageDrawable(drawable);
				} else
					holder.logo.setImageResource(R.drawable.ic_anqulogo);
			} else {
				ImageLoader
						.getInstance()
						.displayImage(item.getGame().getThumb(),
								holder.logo,
								ImageConfig.img_list_item_icon);
			}
			// The game's selected channel is set to this download's channel before the display
			// name is built from the game and that channel.
			item.getGame().setChanSelected(
					item.getChannel());
			holder.name.setText(CommonUtil.getGamesuffixName(
					item.getGame(),
					item.getChannel()));

			// The button's look depends on the game's state, while the progress and speed text
			// come from the DownloadItem.
			updataDownloadingItemView(holder, item.getGame());

			download_speed_show(holder, item);
			// The content view carries its holder under R.id.content_view and sends clicks and
			// long clicks to the fragment.
			holder.view.setTag(R.id.content_view, holder);
			holder.view.setOnLongClickListener(downloadRightNowFragment);
			holder.view.setOnClickListener(downloadRightNowFragment);
			holder.cha.setOnClickListener(downloadRightNowFragment);
			holder.cha.setTag(item);
			publicCheckState_one(position, holder);

		} else {

			final Hodler2 hodler2;
			if (convertView == null) {
				convertView = LayoutInflater
						.from(context)
						.inflate(
								R.layout.manage_fragment_downloadsuccess_item,
								null);
				hodler2 = new Hodler2();
				hodler2.layout = (RelativeLayout) convertView
						.findViewById(R.id.Lin_my_pop);
				hodler2.view = convertView;
				hodler2.logo = (ImageView) convertView.findViewById(R.id.myilogo);
				hodler2.name = (TextView) convertView.findViewById(R.id.name_my);
				hodler2.version = (TextView) convertView
						.findViewById(R.id.version);
				hodler2.isInstall_button = (Button) convertView
						.findViewById(R.id.bt_isinstall);
				convertView.setTag(
						R.layout.manage_fragment_downloadsuccess_item, hodler2);

				hodler2.cha = (ImageView) convertView
						.findViewById(R.id.success_cha);
				hodler2.mLayoutCover = convertView
						.findViewById(R.id.nt_list_item_conver_green);

			} else {
				hodler2 = (Hodler2) convertView
						.getTag(R.layout.manage_fragment_downloadsuccess_item);
			}
			// The finished-game index is the combined position minus the download count; for
			// example, position 4 with 3 downloads reads index 1.
			final GeneralItemBean game = downloadingOkItems.get(position
					- downloadingItems.size());
			convertView.setTag(R.id.sc_list_game, game);

			if (game.getThumb() == null) {

				Drawable drawable = DeviceUtils.getIcon(game);
				if (drawable != null) {

					hodler2.logo.setImageDrawable(drawable);
				} else
					hodler2.logo.setImageResource(R.drawable.ic_anqulogo);
			} else {
				ImageLoader.getInstance().displayImage(game.getThumb(),
						hodler2.logo, ImageConfig.img_list_item_icon);
			}
			hodler2.name.setText(CommonUtil.getGamesuffixName(game,
					game.getChanSelected()));
			// 100005: downloaded, waiting to be installed
			if (game.getState() == CommentConfig.DOWNLOAD_INSTALL) {
				// Install-pending games show a green install button. Every other state is shown as
				// installed, with an orange launch button.
				hodler2.version.setText("等待安装");
				hodler2.isInstall_button.setText("安装");
				hodler2.isInstall_button.setTextColor(Color.WHITE);
				hodler2.isInstall_button
						.setBackgroundResource(R.drawable.anqudowload_green);

			} else {
				hodler2.version.setText("已安装");
				hodler2.isInstall_button.setText("启动");
				hodler2.isInstall_button.setTextColor(Color.WHITE);
				hodler2.isInstall_button
						.setBackgroundResource(R.drawable.start_orange);

			}
			// As on downloading rows, the button carries the holder under a key and the game as
			// its plain tag, both refreshed on each bind.
			hodler2.isInstall_button.setTag(R.id.bt_isinstall, hodler2);
			hodler2.isInstall_button.setTag(game);
			hodler2.isInstall_button.setOnClickListener(downloadRightNowFragment);
			hodler2.position = position;
			hodler2.layout.setTag(R.id.Lin_my_pop, hodler2);
			hodler2.cha.setOnClickListener(downloadRightNowFragment);
			hodler2.cha.setTag(game);
			hodler2.layout.setOnLongClickListener(downloadRightNowFragment);
			hodler2.layout.setOnClickListener(downloadRightNowFragment);

			publicCheckState_TWO(position, hodler2);

		}

		return convertView;
	}

	/**
	 * Sets the download button's background, text colour and label from the game's state. The
	 * UPDATA, START and INSTALL states, and any state not listed, leave the button as an earlier
	 * bind set it.
	 */
	void updataDownloadingItemView(Hodler holder, GeneralItemBean item) {
		if (CommentConfig.DOWNLOAD_UPDATA != item.getState()
				&& CommentConfig.DOWNLOAD_START != item.getState()
				&& CommentConfig.DOWNLOAD_INSTALL != item.getState()) {
			if (CommentConfig.DOWNLOAD_CONTINUE == item.getState()) {
				holder.download_button
						.setBackgroundResource(R.drawable.anqudowload_green);
				holder.download_button.setTextColor(Color.WHITE);
 				holder.download_button
 						.setText(context.getResources().getString(R.string.gcenter_str_continue));
			} else if (CommentConfig.DOWNLOAD_DOWNLOADING == item.getState()) {
				holder.download_button.setBackgroundResource(R.drawable.anqu4);
				holder.download_button.setTextColor(Color.BLACK);
				holder.download_button.setText(R.string.gcenter_str_waiti);
			} else if (CommentConfig.DOWNLOAD_WAITE == item.getState()) {
				holder.download_button.setBackgroundResource(R.drawable.anqu4);
				holder.download_button.setTextColor(Color.BLACK);
				holder.download_button.setText(R.string.gcenter_str_waiting);
			} else if (CommentConfig.DOWNLOAD_CLICK_DOWNLODG == item.getState()) {
				holder.download_button
						.setBackgroundResource(R.drawable.anqudowload_green);
				holder.download_button.setTextColor(Color.BLACK);
				holder.download_button
						.setText(R.string.gcenter_str_waiti);

			}
		}

	}
   
	/**
	 * Fills in the progress bar and the size and speed texts of a downloading row. Progress is
	 * getPercentage() * 100, so 0.42 gives 42. Speed is the bytes loaded since the previous call
	 * (kept in tmpSize) divided by 1024. It is shown as K/s below 1000 KB and otherwise as M/s
	 * with two decimals.
	 */
	public static void download_speed_show(Hodler hodler, DownloadItem dlItem) {
		float dlprogress = dlItem.getPercentage() * 100;
		long tota = dlItem.getTotalSize();
		// A total of 10 bytes or less is treated as unknown and replaced by the game's size field
		// parsed as a long. If parsing fails, the original total is kept.
		if (tota <= 10) {
			try {
				tota = Long.valueOf(dlItem.getGame().getSize());

			} catch (Exception e) {
			}
		}
		long load = dlItem.getLoadSize();
		// For example, load 5,242,880 and tmpSize 4,718,592 differ by 524,288 bytes, so kb = 512.
		int kb = (int) (load - dlItem.getTmpSize()) / 1024;
		hodler.download_process.setProgress((int) dlprogress);
		// Sizes are shown as whole megabytes, truncated, so 5,242,880 bytes shows as 5MB.
		int load_now = (int) (load / (1024 * 1024));
		int tota_now = (int) (tota / (1024 * 1024));
		if (CommentConfig.DOWNLOAD_DOWNLOADING == dlItem.getGame().getState()) {
			// Text changes only when progress is in (0, 100]; at exactly 0, the previous text
			// stays.
			if (dlprogress <= 100 && dlprogress > 0) {
				//小于1000KB搞成KB,大于1M 显示以M为单位的网速
				if (kb < 1000) {
					hodler.tv_proportion.setText(new StringBuilder().append(
							load_now).append("MB/").append(tota_now).append(
							"MB").toString());
					// A zero or negative delta is shown as 1 rather than 0.
					kb = kb <= 0 ? 1 : kb;
					hodler.tv_speed.setText(new StringBuilder().append(kb)
							.append("K/s  ").toString());
				} else {
					hodler.tv_proportion.setText(new StringBuilder().append(
							load_now).append("MB/").append(tota_now).append(
							"MB").toString());
					kb = kb <= 0 ? 1 : kb;
					// For example, kb = 1536 gives 1.50M/s.
					double size_to = (kb + 0.0) / 1024;
					DecimalFormat df = new DecimalFormat("0.00");
					String filesize = df.format(size_to);
					hodler.tv_speed.setText(new StringBuilder().append(filesize)
							.append("M/s  ").toString());
				}
			}
			// tmpSize advances only in the downloading state, so the next delta is measured from
			// this call.
			dlItem.setTmpSize(load);
		} else if (CommentConfig.DOWNLOAD_WAITE == dlItem.getGame().getState()) {

			// Waiting rows show no speed, only the waiting label.
			hodler.tv_speed.setText("");
			hodler.tv_proportion.setText(R.string.gcenter_str_waiting);
		} else if (CommentConfig.DOWNLOAD_CONTINUE == dlItem.getGame().getState()) {
			// Paused rows put the MB progress in the speed field and a paused label in the size
			// field.
			hodler.tv_speed.setText(new StringBuilder().append(load_now)
					.append("MB/").append(tota_now).append("MB").toString());
			hodler.tv_proportion.setText("已暂停");
		}

	}

	/**
	 * Holder for downloading rows, stored as a tag on the row view so its child views are looked
	 * up once per inflation. position is rewritten on every bind.
	 */
	class Hodler {
		int position;
		View view;
		Button download_button;
		TextView name;
		TextView tv_speed;
		TextView tv_proportion;
		ProgressBar download_process;
		ImageView logo;

		ImageView cha;
		int temp;
		/**
		 * Green overlay shown over checked rows in multi-choice mode.
		 */
		View mLayoutCover;

	}

	/**
	 * Holder for finished-game rows, also stored as a tag on the row view. position is rewritten
	 * on every bind.
	 */
	class Hodler2 {
		int position;
		View view;
		RelativeLayout layout;
		Button isInstall_button;
		TextView name;
		TextView version;
		ImageView logo;

		ImageView cha;
		View mLayoutCover;

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Scroll events go straight to mPool.
		mPool.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mPool.onScrollStateChanged(view, scrollState);
	}
}
