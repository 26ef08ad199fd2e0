/*
 * Binds a sticky-header list of games in three consecutive sections: the games list, then
 * ignoregames, then installgames. A row's adapter position maps into one of them by subtracting
 * the sizes of the sections before it. Rows of the first two sections share one layout whose
 * button drives downloads through LoadManager and the inherited mPool, while installed rows use a
 * second layout whose clicks go to RemindUpgradeFragment. A multiple-choice mode keeps checked
 * positions in a SparseBooleanArray and draws a cover over checked rows, and onDelete removes the
 * checked games. setData must run before the choice methods and before binding, because it creates
 * the check array and supplies the context and fragment.
 */
package com.dradevel.mobile.gamehall.manage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.Constant;
import com.dradevel.mobile.gamehall.bean.DownloadItem;
import com.dradevel.mobile.gamehall.bean.GameBeans.Game;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.net.LoadManager;
import com.dradevel.mobile.gamehall.net.apk.LoadApkBaseAdapter;
import com.dradevel.mobile.gamehall.utils.CommonUtil;
import com.dradevel.mobile.gamehall.utils.DeviceUtils;
import com.dradevel.mobile.gamehall.utils.ToastUtil;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, item-click, scroll and section source, so the list view and the row
 * widgets all call back into this one object.
 */
public class RemindUpgradeAdapter extends LoadApkBaseAdapter implements
		OnClickListener, OnItemClickListener, StickyListHeadersAdapter,
		SectionIndexer, OnScrollListener {

	/**
	 * Mode flags are only compared with each other; CHOICE_MODE_NONE is the starting mode.
	 */
	public static final int CHOICE_MODE_MULTIPLE = 0x0f000001;
	public static final int CHOICE_MODE_NONE = 0x0f000002;
	static final String TAG = RemindUpgradeAdapter.class.getName();
	protected int current_mode = CHOICE_MODE_NONE;

	/**
	 * View types returned by getItemViewType; only TYPE_GAMES and TYPE_INSTALL are produced, while
	 * getViewTypeCount reports three.
	 */
	static final int TYPE_INSTALL = 0;
	static final int TYPE_GAMES = 1;
	static final int TYPE_NAV = 2;
	Context context;
	RemindUpgradeFragment remindUpgradeFragment;
	/**
	 * Checked flags keyed by adapter position across all three sections, without the list's header
	 * offset; null until setData runs.
	 */
	SparseBooleanArray mCheckStates;

	private LayoutInflater inflater;
	/**
	 * Start empty so getCount returns 0 before setData; setData and the setters then store the
	 * caller's lists by reference.
	 */
	private List<Game> games = new ArrayList<Game>();
	private List<Game> installgames = new ArrayList<Game>();
	private List<Game> ignoregames = new ArrayList<Game>();
	/**
	 * Section titles and start positions for the indexer and sticky headers, rebuilt by
	 * notifyDataSetChanged.
	 */
	private String[] mSectionsLetters;
	private int[] mSectionIndices;
	ListView mListView;

	public boolean isMultipleChoice() {
		return current_mode == CHOICE_MODE_MULTIPLE;
	}

	public SparseBooleanArray getCheckStates() {
		return mCheckStates;
	}

	/**
	 * Only the fragment's activity is used here, to get the inflater; the fragment itself is
	 * stored later by setData.
	 */
	public RemindUpgradeAdapter(RemindUpgradeFragment fragment) {
		// init
		inflater = LayoutInflater.from(fragment.getActivity());

		mSectionIndices = getSectionIndices();
		mSectionsLetters = getStartingLetters();
	}

	public void setData(List<Game> games, List<Game> installgames,
			Context context, ListView listView,
			RemindUpgradeFragment remindUpgradeFragment) {
		this.context = context;
		this.games = games;
		this.installgames = installgames;
		mListView = listView;
		// Registering the adapter as scroll listener lets scroll state reach mPool through
		// onScrollStateChanged.
		mListView.setOnScrollListener(this);

		// A fresh array on each call drops any checks from earlier data; current_mode is not reset
		// here.
		mCheckStates = new SparseBooleanArray();

		this.remindUpgradeFragment = remindUpgradeFragment;
	}

	/**
	 * No notify is made, so the section starts stay as they were until notifyDataSetChanged runs.
	 */
	public void setIgnore(List<Game> ignoregames) {
		this.ignoregames = ignoregames;

	}

	public void setInstallgames(List<Game> installgames) {
		this.installgames = installgames;
	}

	@Override
	public int getCount() {
		// Sum of the three sections; for example 3 games, 2 ignored and 4 installed give 9 rows.
		return games.size() + installgames.size() + ignoregames.size();
	}

	@Override
	public Object getItem(int position) {
		return games.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// With 3 games and 2 ignored, positions 0 to 4 are TYPE_GAMES and position 5 onward
		// TYPE_INSTALL.
		return position < games.size() + ignoregames.size() ? TYPE_GAMES : TYPE_INSTALL;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	/**
	 * Every mode change clears all checks and invalidates the list so rows redraw their covers and
	 * buttons.
	 */
	public void setChoseMode(int mode) {
		current_mode = mode;
		mCheckStates.clear();
		notifyDataSetInvalidated();
	}

	/**
	 * Unchecking deletes the key instead of storing false, so size() counts only checked rows;
	 * when the last check goes, the fragment is reset and the adapter falls back to
	 * CHOICE_MODE_NONE. Nothing is redrawn here; onItemClick invalidates afterwards.
	 */
	public void setChecked(int position, boolean isCheck) {
		if (!isCheck) {
			mCheckStates.delete(position);
			if (mCheckStates.size() == 0) {
				remindUpgradeFragment.resetMode();
				setChoseMode(RemindUpgradeAdapter.CHOICE_MODE_NONE);
			}
		} else {
			mCheckStates.put(position, isCheck);
		}
	}

	/**
	 * Marks every position of all three sections, installed rows included.
	 */
	public void allCheck() {
		for (int i = 0; i < getCount(); i++) {
			mCheckStates.put(i, true);
		}
		notifyDataSetChanged();
	}

	/**
	 * Each pass clears the array, leaves multiple mode and resets the fragment; when getCount() is
	 * zero the loop body never runs and only the final notify happens.
	 */
	public void clearCheck() {
		for (int i = 0; i < getCount(); i++) {
			mCheckStates.clear();
			setChoseMode(RemindUpgradeAdapter.CHOICE_MODE_NONE);
			notifyDataSetChanged();
			remindUpgradeFragment.resetMode();
		}
		notifyDataSetChanged();
	}

	/**
	 * Outside multiple mode every position reads as unchecked; SparseBooleanArray.get returns
	 * false for a missing key.
	 */
	public boolean getCheck(int position) {
		boolean result = false;
		if (current_mode == CHOICE_MODE_MULTIPLE) {
			result = mCheckStates.get(position);
		} else if (current_mode == CHOICE_MODE_NONE) {

		}
		return result;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// ListView positions include header views, so the header count is subtracted to get the
		// check key; with one header, a click at 4 toggles key 3.
		if (current_mode == CHOICE_MODE_MULTIPLE) {
			setChecked(position - mListView.getHeaderViewsCount(),
					!getCheck(position - mListView.getHeaderViewsCount()));
		}
		// Runs in either mode; invalidation goes straight to BaseAdapter and does not rebuild the
		// section indices.
		notifyDataSetInvalidated();
	}

	/**
	 * Widget cache for rows of the first two sections, stored on the row under the item layout id.
	 */
	class Holder {
		ImageView exspall;
		ImageView logo;
		ImageView more_dian_info;
		TextView name;
		TextView version;

		TextView size;
		LinearLayout up_progress;
		TextView info_more;
		View mLayoutCover;
		LinearLayout remin_content;
		int position;
		ProgressBar mProcess;
		TextView updata_btn;

		TextView up_succeed;

		TextView appsize;

		TextView app_sum;

	}

	/**
	 * Widget cache for installed rows, stored under the other layout id so the two holder kinds
	 * never mix.
	 */
	class HolderDownload {
		ImageView logo;
		TextView name;
		TextView version;
		TextView size;
		ImageView more_dian_info;
		LinearLayout manage_bolow_lin;
		LinearLayout up_progress;
		View mLayoutCover;
		int position;
	}

	/**
	 * Applies row visuals for the first two sections: in CHOICE_MODE_NONE the button reflects the
	 * game's state string, in CHOICE_MODE_MULTIPLE a cover sized to the content marks checked
	 * rows.
	 */
	void publicCheckState_one(int position, Holder holder) {
		if (current_mode == CHOICE_MODE_NONE) {
			holder.mLayoutCover.setVisibility(View.GONE);
			Game game;
			// Positions past the games section index into ignoregames; with 3 games, position 4
			// gives ignoregames[1].
			if (position >= games.size()) {
				game = ignoregames.get(position - games.size());
			} else {
				game = games.get(position);
			}

			// Download record for the selected channel; its only use is the progress value.
			DownloadItem dlitem = LoadManager.getItemState(game,
					game.getChanSelected(), true);
			// Each state string sets progress visibility, button text, background and text colour;
			// states not listed keep whatever the recycled row showed before.
			if ("7".equals(game.getState())) {
				holder.mProcess.setVisibility(View.INVISIBLE);
				holder.updata_btn.setText(R.string.gcenter_str_upgrade);
				holder.up_progress
						.setBackgroundResource(R.drawable.anqudowload_green);
				holder.updata_btn.setTextColor(Color.WHITE);
				File file = new File(game.getLocaldownPath(game,
						game.getChanSelected()));
				// A file already at the game's local path switches the label to install and fills
				// up_succeed.
				if (file.exists()) {
					holder.up_succeed.setText(context.getResources().getString(
							R.string.up_successful));
					holder.updata_btn.setText(R.string.gcenter_str_install);
				}
			} else if ("5".equals(game.getState())) {
				holder.mProcess.setVisibility(View.INVISIBLE);
				holder.updata_btn.setText("安装中");
				holder.up_progress
						.setBackgroundResource(R.drawable.nai4);
				holder.updata_btn.setTextColor(Color.BLACK);
			} else if ("4".equals(game.getState())) {
				holder.mProcess.setVisibility(View.VISIBLE);
				holder.updata_btn.setText(R.string.gcenter_str_continue);
				holder.up_progress
						.setBackgroundResource(R.drawable.anqudowload_green_gray);
				holder.updata_btn.setTextColor(Color.WHITE);

			} else if ("3".equals(game.getState())) {
				holder.mProcess.setVisibility(View.VISIBLE);
				holder.updata_btn.setText(R.string.gcenter_str_waiti);
				holder.up_progress
						.setBackgroundResource(R.drawable.nai4);
				holder.updata_btn.setTextColor(Color.BLACK);
				if (dlitem != null) {
					// The percentage is multiplied by 100 and truncated, so 0.425 gives 42.
					float progress = dlitem.getPercentage() * 100.0F;
					holder.mProcess.setProgress((int) progress);
				}

			} else if ("2".equals(game.getState())) {
				holder.mProcess.setVisibility(View.VISIBLE);
				holder.updata_btn.setText(R.string.gcenter_str_waiting);
				holder.up_progress
						.setBackgroundResource(R.drawable.nai4);
				holder.updata_btn.setTextColor(Color.BLACK);
				if (dlitem != null) {
					float progress = dlitem.getPercentage() * 100.0F;
					holder.mProcess.setProgress((int) progress);
				}

			}

		}

		// In multiple mode the progress bar is hidden and only the cover shows the check state.
		if (current_mode == CHOICE_MODE_MULTIPLE) {
			holder.mProcess.setVisibility(View.INVISIBLE);

			if (getCheck(position)) {
				// measure(0, 0) passes UNSPECIFIED specs, giving the content's natural height so
				// the cover can match it before layout.
				holder.remin_content.measure(0, 0);
				int height = holder.remin_content
						.getMeasuredHeight();
				holder.mLayoutCover.getLayoutParams().height = height;
				holder.mLayoutCover.getLayoutParams().width = Constant.screenW;
				holder.mLayoutCover.setVisibility(View.VISIBLE);

			} else {
				// Unchecked rows get a zero-size, gone cover, undoing any size set when this view
				// last showed a checked row.
				holder.mLayoutCover.getLayoutParams().height = 0;
				holder.mLayoutCover.getLayoutParams().width = 0;
				holder.mLayoutCover.setVisibility(View.GONE);

			}

		}
	}

	/**
	 * Same cover logic for installed rows, measuring manage_bolow_lin instead; in CHOICE_MODE_NONE
	 * only the cover is hidden.
	 */
	void publicCheckState_TWO(int position, HolderDownload holder) {
		if (current_mode == CHOICE_MODE_NONE) {
			holder.mLayoutCover.setVisibility(View.GONE);
		}

		if (current_mode == CHOICE_MODE_MULTIPLE) {
			holder.manage_bolow_lin
					.setBackgroundResource(R.drawable.nt_listview_item_bg_nomal);

			if (getCheck(position)) {
				holder.manage_bolow_lin.measure(0, 0);
				int height = holder.manage_bolow_lin
						.getMeasuredHeight();
				holder.mLayoutCover.getLayoutParams().height = height;
				holder.mLayoutCover.getLayoutParams().width = Constant.screenW;
				holder.mLayoutCover.setVisibility(View.VISIBLE);

			} else {
				holder.mLayoutCover.getLayoutParams().height = 0;
				holder.mLayoutCover.getLayoutParams().width = 0;
				holder.mLayoutCover.setVisibility(View.GONE);

			}

		}
	}

	/**
	 * Picks the layout by view type, reuses the holder of a recycled row, binds the Game for that
	 * position, then applies choice-mode visuals last so they override the bound state.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		if (type == TYPE_GAMES) {
			Holder holder;
			if (convertView == null) {
				convertView = inflater
						.inflate(
								R.layout.manage_fragment_remindupgrade_item,
								null);
				holder = new Holder();
				holder.logo = (ImageView) convertView
						.findViewById(R.id.logo_img);
				holder.up_succeed = (TextView) convertView
						.findViewById(R.id.up_succeed);

				holder.remin_content = (LinearLayout) convertView
						.findViewById(R.id.remin_content);
				holder.more_dian_info = (ImageView) convertView
						.findViewById(R.id.more_dian_info);

				holder.exspall = (ImageView) convertView
						.findViewById(R.id.imageView1);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.version = (TextView) convertView
						.findViewById(R.id.version);
				holder.size = (TextView) convertView.findViewById(R.id.size);
				holder.up_progress = (LinearLayout) convertView
						.findViewById(R.id.up_progress);
				holder.info_more = (TextView) convertView
						.findViewById(R.id.textView1);
				holder.mLayoutCover = convertView
						.findViewById(R.id.nt_list_item_conver_green);
				holder.mProcess = (ProgressBar) convertView
						.findViewById(R.id.updata_process);
				holder.updata_btn = (TextView) convertView
						.findViewById(R.id.up_progress_tv);
				holder.appsize = (TextView) convertView.findViewById(R.id.tev);
				// The holder is keyed by the layout id, matching the getTag in the reuse branch.
				convertView.setTag(
						R.layout.manage_fragment_remindupgrade_item,
						holder);

			} else {
				holder = (Holder) convertView
						.getTag(R.layout.manage_fragment_remindupgrade_item);
			}

			Game item;
			if (position >= games.size()) {
				item = ignoregames.get(position - games.size());

			} else {
				item = games.get(position);

			}

			// The plain tag holds the Game, while the keyed tag set below holds the holder, so
			// listeners can read either.
			holder.remin_content.setTag(item);

			// Every row except position 0 gets a top gap of nt_list_item_dividerheight.
			if (position != 0) {
				convertView
						.setPadding(
								0,
								context.getResources()
										.getDimensionPixelSize(
												R.dimen.nt_list_item_dividerheight),
								0, 0);
			} else {
				convertView.setPadding(0, 0, 0, 0);
			}
			// Keyed tags are read back by click handlers; onClick takes the Game from up_progress
			// under R.id.up_progress.
			convertView.setTag(R.id.sc_list_game, item);
			holder.up_progress.setTag(R.id.up_progress, item);

			Drawable icon = DeviceUtils.getIcon(item);
			if (icon != null) {
				holder.logo.setImageDrawable(icon);
			} else {
				holder.logo.setImageResource(R.drawable.ic_anqulogo);
			}

			holder.name.setText(item.getTypename());
			holder.version.setText(CommonUtil.getVersionFromChannel(item,
					item.getChanSelected()));
			holder.size.setText("当前:" + item.getNowversion());
			// The button, description and arrow go to this adapter's onClick; the content area and
			// more_dian_info go to the fragment.
			holder.up_progress.setOnClickListener(this);
			// Each bind resets the description to one line with the collapsed marker, so a
			// recycled row starts collapsed.
			holder.info_more.setMaxLines(1);
			holder.info_more.setTag("kuozhan");
			holder.info_more.setTag(R.id.textView1, holder);
			if (item.getDescription() != null) {
				holder.info_more.setText(item.getDescription());
			} else {
				holder.info_more.setText("");
			}
			holder.exspall.setTag(R.id.imageView1, holder);
			holder.info_more.setOnClickListener(this);
			holder.exspall.setOnClickListener(this);
			holder.remin_content.setTag(R.id.remin_content, holder);
			holder.remin_content.setOnClickListener(remindUpgradeFragment);
			holder.remin_content
					.setOnLongClickListener(remindUpgradeFragment);

			holder.more_dian_info.setOnClickListener(remindUpgradeFragment);
			holder.more_dian_info.setTag(item);

			holder.position = position;
			publicCheckState_one(position, holder);

		} else {
			HolderDownload holder_download;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.manage_fragment_downloadsuccess_below, null);
				holder_download = new HolderDownload();
				holder_download.logo = (ImageView) convertView
						.findViewById(R.id.logo_img_my);
				holder_download.name = (TextView) convertView
						.findViewById(R.id.name_my);
				holder_download.manage_bolow_lin = (LinearLayout) convertView
						.findViewById(R.id.manage_bolow_lin);
				holder_download.version = (TextView) convertView
						.findViewById(R.id.version_my);
				holder_download.size = (TextView) convertView
						.findViewById(R.id.size_my);
				holder_download.up_progress = (LinearLayout) convertView
						.findViewById(R.id.up_progress_my);
				holder_download.more_dian_info = (ImageView) convertView
						.findViewById(R.id.more_dian_info);
				holder_download.mLayoutCover = convertView.findViewById(R.id.nt_list_item_conver_green);
				convertView.setTag(
						R.layout.manage_fragment_downloadsuccess_below,
						holder_download);
			} else {
				holder_download = (HolderDownload) convertView
						.getTag(R.layout.manage_fragment_downloadsuccess_below);
			}

			// Zero top padding only when position equals games.size(); installed rows start at
			// games.size() + ignoregames.size(), so this holds only when ignoregames is empty.
			if (position != games.size()) {
				convertView
						.setPadding(
								0,
								context.getResources()
										.getDimensionPixelSize(
												R.dimen.nt_list_item_dividerheight),
								0, 0);
			} else {
				convertView.setPadding(0, 0, 0, 0);
			}

			// Offset past both earlier sections; with 3 games and 2 ignored, position 6 gives
			// installgames[1].
			Game game = installgames.get(position - games.size()
					- ignoregames.size());

			holder_download.mLayoutCover.setTag(game);
			convertView.setTag(R.id.sc_list_game, game);
			holder_download.up_progress.setTag(game);
			// The Game is tagged both plainly and under R.id.up_progress_my; this button's clicks
			// go to the fragment, not to onClick here.
			holder_download.up_progress.setTag(R.id.up_progress_my, game);

			Drawable icon = DeviceUtils.getIcon(game);
			if (icon != null) {
				holder_download.logo.setImageDrawable(icon);
			} else {
				holder_download.logo.setImageResource(R.drawable.ic_anqulogo);
			}

			holder_download.name.setText(game.getTypename());
			holder_download.version.setText(CommonUtil.getVersionFromChannel(
					game, game.getChanSelected()));
			String size = CommonUtil.getSizeFromChannel(game,
					game.getChanSelected());
			// An empty or null size shows blank text instead of a bare prefix.
			if (TextUtils.isEmpty(size)) {
				holder_download.size.setText("");
			} else {
				holder_download.size.setText("当前:" + size);
			}

			holder_download.up_progress.setOnClickListener(remindUpgradeFragment);
			holder_download.manage_bolow_lin.setTag(
					R.id.manage_bolow_lin, holder_download);
			holder_download.manage_bolow_lin.setTag(game);
			holder_download.manage_bolow_lin.setOnClickListener(
					remindUpgradeFragment);
			holder_download.position = position;
			holder_download.manage_bolow_lin
					.setOnLongClickListener(remindUpgradeFragment);
			holder_download.more_dian_info.setOnClickListener(
					remindUpgradeFragment);
			holder_download.more_dian_info.setTag(game);
			holder_download.position = position;
			publicCheckState_TWO(position, holder_download);

		}

		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Row buttons do nothing in multiple mode, so taps there only toggle checks.
		if (!isMultipleChoice()) {
			if (v.getId() == R.id.up_progress) {
				Game item = (Game) v.getTag(R.id.up_progress);

				// Each acting branch also registers or unregisters the game with mPool and
				// refreshes; other states fall through with no action.
				if ("3".equals(item.getState())) {// 开始->暂停
					LoadManager.stopLoadApk(item, item.getChanSelected());
					mPool.unRegGame(item);
					notifyDataSetChanged();
				} else if ("4"
						.equals(item.getState())) {// 暂停->继续
					LoadManager.loadApk(item, mListView.getContext());
					mPool.regGame(item);
					notifyDataSetChanged();
				} else if ("7".equals(item.getState())) {// 更新->安装
					File f = new File(item.getLocaldownPath(item,
							item.getChanSelected()));
					// State "7" installs when the file is already on disk, otherwise it starts
					// loadApk just as state "4" does.
					if (f.exists()) {
						DeviceUtils.install(item, item.getChanSelected());

					} else {
						LoadManager.loadApk(item, mListView.getContext());
						mPool.regGame(item);
						notifyDataSetChanged();
					}
				}
			} else if (v.getId() == R.id.textView1) {
				Holder holder = (Holder) v.getTag(R.id.textView1);

				// The string tag is the expand flag: "kuozhan" means collapsed, so a tap expands
				// to unlimited lines and swaps the arrow; any other value collapses back to one
				// line.
				if (holder.info_more.getTag().equals("kuozhan")) {
					holder.info_more.setMaxLines(Integer.MAX_VALUE);
					holder.info_more.setTag("shoushuo");
					holder.exspall.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.shouqi));
				} else {
					holder.info_more.setMaxLines(1);
					holder.info_more.setTag("kuozhan");
					holder.exspall.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.zhankai));
				}

			} else if (v.getId() == R.id.imageView1) {
				// Same toggle as the description, reached through the holder tagged on the arrow.
				Holder holderh = (Holder) v.getTag(R.id.imageView1);

				if (holderh.info_more.getTag().equals("kuozhan")) {
					holderh.info_more.setMaxLines(Integer.MAX_VALUE);
					holderh.info_more.setTag("shoushuo");
					holderh.exspall.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.shouqi));
				} else {
					holderh.info_more.setMaxLines(1);
					holderh.info_more.setTag("kuozhan");
					holderh.exspall.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.zhankai));
				}

			}
		}

	}

	/**
	 * 全部下载升级
	 * 
	 * @param allstart
	 *            true: 开始 false:暂停
	 */
	public boolean startAllDownload(boolean allstart) {
		// Counts games actually started or paused; only the games section is scanned, never
		// ignored or installed rows.
		int count = 0;
		for (int i = 0; i < games.size(); i++) {
			Game item = games.get(i);
			// A game whose channelCompound equals "官方 V" ends the call at once with false, with no
			// toast or refresh, though games earlier in the list may already have been started or
			// paused.
			if (item.getChannelCompound().equals("官方 V")) {
				allstart = false;
				return allstart;
			} else {
				LoadManager.getItemState(item, item.getChanSelected(), true);
				// States "3" and "2" are paused only on a pause request; state "4" is started only
				// on a start request.
				if ("3".equals(item.getState())) {
					if (!allstart) {// 当前选择暂停并且正在下载，暂停
						LoadManager.stopLoadApk(item, item.getChanSelected());
						count++;
						mPool.unRegGame(item);
					}
				} else if ("2"
						.equals(item.getState())) {
					if (!allstart) {// 当前选择暂停并且正在下载，暂停
						LoadManager.stopLoadApk(item, item.getChanSelected());
						count++;
						mPool.unRegGame(item);
					}
				} else if ("4"
						.equals(item.getState())) {
					if (allstart) {// 当前选择开始并且未下载，开始
						LoadManager.loadApk(item, mListView.getContext());
						count++;
						mPool.regGame(item);
					}
				} else if ("7".equals(item.getState())) {
					File f = new File(item.getLocaldownPath(item,
							item.getChanSelected()));
					// A "7" game is started only when its file is not yet on disk.
					if (!f.exists()) {
						if (allstart) {
							LoadManager
									.loadApk(item, mListView.getContext());
							count++;
							mPool.regGame(item);
						}
					}
				}
			}
		}

		// Returns allstart unchanged when something was done; when nothing was and a start was
		// asked, it returns false, e.g. all files already downloaded with allstart true gives
		// false.
		if (count > 0) {
			if (allstart) {
				ToastUtil.showToast("已全部开始下载更新");
			} else {
				ToastUtil.showToast("已全部暂停下载更新");
			}
			notifyDataSetChanged();
		} else {
			ToastUtil.showToast("可更新应用已全部下载完成");
			if (allstart) {
				allstart = !allstart;
			}
		}

		return allstart;

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	private int[] getSectionIndices() {
		// The section start positions are 0 for recommended, games.size() for ignored, and
		// games.size() + ignoregames.size() for installed. The array is computed in the
		// constructor while games is still empty, so it is rebuilt on every notifyDataSetChanged.
		return new int[] { 0, games.size(), games.size() + ignoregames.size() };
	}

	private String[] getStartingLetters() {
		return new String[] { "推荐升级", "已忽略升级", "已安装" };
	}

	@Override
	public int getPositionForSection(int section) {
		if (section >= mSectionIndices.length) {
			section = mSectionIndices.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		return mSectionIndices[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		// Uses the live list sizes rather than mSectionIndices, so it matches the rows even before
		// notifyDataSetChanged.
		if (position < games.size()) {
			return 0;
		} else if (position < games.size() + ignoregames.size()) {
			return 1;
		}
		return 2;
	}

	@Override
	public Object[] getSections() {
		return mSectionsLetters;
	}

	@Override
	public long getHeaderId(int position) {
		// Adding a fixed offset to the section number gives one id per section, so all rows of a
		// section share one sticky header.
		return getSectionForPosition(position) + 0xF0F00000;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// A recycled header view is reused and only its title text is replaced.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.nt_listview_item_section,
					null);
		}
		TextView tv = (TextView) convertView
				.findViewById(R.id.inner_section_title);
		tv.setText(mSectionsLetters[getSectionForPosition(position)]);
		return convertView;
	}

	/**
	 * Collects checked games from each section first and removes them afterwards, since removing
	 * while scanning by index would shift the positions the check keys refer to. removeAll drops
	 * every element equal to a selected one. Check states and the view are left untouched here.
	 */
	public synchronized void onDelete() {

		if (isMultipleChoice()) {
			ArrayList<Game> temp_top = new ArrayList<Game>();
			ArrayList<Game> temp_bottom = new ArrayList<Game>();
			ArrayList<Game> install_g = new ArrayList<Game>();
			int i;
			for (i = 0; i < games.size(); i++) {
				if (getCheck(i)) {
					temp_top.add(games.get(i));
				}
			}

			for (i = 0; i < ignoregames.size(); i++) {
				// Check keys for ignored rows start at games.size() and for installed rows at
				// games.size() + ignoregames.size(), the same offsets getView uses.
				if (getCheck(games.size() + i)) {
					install_g.add(ignoregames.get(i));
				}
			}

			for (i = 0; i < installgames.size(); i++) {
				if (getCheck(ignoregames.size() + i + games.size())) {
					temp_bottom.add(installgames.get(i));
				}
			}
			games.removeAll(temp_top);
			ignoregames.removeAll(install_g);
			installgames.removeAll(temp_bottom);
			temp_top.clear();
			temp_bottom.clear();
			install_g.clear();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Scroll state is passed on to mPool.
		mPool.onScrollStateChanged(view, scrollState);
	}

	@Override
	public void notifyDataSetChanged() {
		mSectionIndices = getSectionIndices();
		mSectionsLetters = getStartingLetters();
		super.notifyDataSetChanged();
	}

}
