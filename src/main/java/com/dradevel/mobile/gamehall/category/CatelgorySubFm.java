/*
 * Lists one category's games page by page under a row of theme tags that filter the list. The base
 * class drives paging through loadingGame and parseGameBean. The first non-empty page builds the
 * tag list once and posts addTag, which lays the tags out in wrapped rows inside a header hidden
 * until then. A tag click stores it in mCurrentTag, where null means all. It then refreshes which
 * tag looks selected and resets the data so later requests filter by it.
 */
package com.dradevel.mobile.gamehall.category;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.GameHallApplication;
import com.dradevel.mobile.gamehall.bean.BeanParent;
import com.dradevel.mobile.gamehall.bean.GeneralDataList;
import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.fm.LoadMoreGameCompleteFm;
import com.dradevel.mobile.gamehall.network.Anqu_HttpClient;
import com.dradevel.mobile.gamehall.network.Anqu_HttpListener;
import com.dradevel.mobile.gamehall.view.LoadMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CatelgorySubFm extends LoadMoreGameCompleteFm {
	private String title;

	/**
	 * Selected theme; null means the "all" tag is active and requests go out without a tag.
	 */
	private GeneralItemBean.Theme mCurrentTag = null;
	/**
	 * Set once the tags are built, so later pages do not append the nine themes again.
	 */
	private boolean isLoadingTag = false;
	private ArrayList<GeneralItemBean.Theme> mTagList = new ArrayList<GeneralItemBean.Theme>();

	private LinearLayout mTagContainer;
	private ArrayList<TextView> mTagsViews = new ArrayList<TextView>();
	/**
	 * -1 marks the height as not yet read from resources; getTagHeight fills it on first use.
	 */
	private int tagheight = -1;

	private static final String DEFAULT_TAG = "全部";

	public void initData(String title) {
		this.title = title;
	}

	@Override
	public void onCreateGameListView(LoadMoreListView itemListView) {
		// The header is added while hidden and shown only in addTag, so the list has no empty tag
		// area before data arrives.
		mTagContainer = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.category_tag_content, null);
		mitemListView.addHeaderView(mTagContainer);
		mTagContainer.setVisibility(View.GONE);
	}

	public void addTag() {
		mTagsViews.clear();
		mTagContainer.setVisibility(View.VISIBLE);
		LinearLayout line = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.category_tag_container_line, null);
		mTagContainer.addView(line, getContainerLineParams());
		mTagContainer.measure(0, 0);
		int width = getContainerWidth();
		// Each measure(0, 0) uses an unspecified spec, which gives the view's natural width. Rows
		// are packed greedily: with width 600, the "all" tag at 100 and tags at 150, the total
		// goes 100, 250, 400, 550, and the next tag (700 >= 600) starts a new row at 150.
		int lineWidth = 0;
		TextView allT = getTagAllView();
		mTagsViews.add(allT);
		line.addView(allT, getTextParams());
		allT.setText(DEFAULT_TAG);
		allT.measure(0, 0);
		// The tag object is the DEFAULT_TAG constant itself, so onClick can recognise this view by
		// identity.
		allT.setTag(DEFAULT_TAG);
		allT.setOnClickListener(this);
		lineWidth += allT.getMeasuredWidth();
		for (int i = 0; i < mTagList.size(); i++) {
			TextView textView = getTagView();
			line.addView(textView, getTextParams());
			mTagsViews.add(textView);
			textView.setText(mTagList.get(i).getTitle());
			textView.measure(0, 0);
			textView.setTag(mTagList.get(i));
			textView.setOnClickListener(this);
			// move the tag to a new line when it no longer fits in the current one
			if (textView.getMeasuredWidth() + lineWidth >= width) {
				// The tag is first added so it can be measured, then moved into a freshly inflated
				// row; because of >=, a tag that exactly fills the remaining space also wraps.
				line.removeView(textView);
				line = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.category_tag_container_line, null);
				mTagContainer.addView(line, getContainerLineParams());
				line.measure(0, 0);
				line.addView(textView, getTextParams());
				lineWidth = textView.getMeasuredWidth();
			} else {
				lineWidth += textView.getMeasuredWidth();
			}
		}
		updataTags();
	}

	public void updataTags() {
		// Selection is matched by text: the view whose text equals the current tag's title, or the
		// default text when none is chosen, is disabled and the rest are enabled.
		for (int i = 0; i < mTagsViews.size(); i++) {
			TextView textView = mTagsViews.get(i);
			if (mCurrentTag == null) {
				if (DEFAULT_TAG.equals(textView.getText())) {
					textView.setEnabled(false);
				} else {
					textView.setEnabled(true);
				}
			} else {
				if (mCurrentTag.getTitle().equals(textView.getText())) {
					textView.setEnabled(false);
				} else {
					textView.setEnabled(true);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getTag() instanceof GeneralItemBean.Theme) {
			mCurrentTag = (GeneralItemBean.Theme) v.getTag();
			updataTags();
			// resetData follows the tag change, so any page later requested through loadingGame
			// carries the new filter.
			resetData();
		} else if (DEFAULT_TAG == v.getTag()) {
			mCurrentTag = null;
			updataTags();
			resetData();
		}
	}

	private int getContainerWidth() {
		// The usable row width is the screen width minus four normal content margins.
		return GameHallApplication.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.content_margin_nomal) * 4;
	}

	private LinearLayout.LayoutParams getContainerLineParams() {
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.category_tag_container_height));
	}

	private LinearLayout.LayoutParams getTextParams() {
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getTagHeight());
	}

	private int getTagHeight() {
		if (tagheight == -1) {
			tagheight = getResources().getDimensionPixelSize(R.dimen.category_tag_height);
		}
		return tagheight;
	}

	private TextView getTagView() {
		return (TextView) getActivity().getLayoutInflater().inflate(R.layout.category_tag_txt, null);
	}

	private TextView getTagAllView() {
		return (TextView) getActivity().getLayoutInflater().inflate(R.layout.category_tag_txt_all, null);
	}

	@Override
	public void loadingGame(int page, Anqu_HttpListener listener) {
		if (mCurrentTag == null) {
			int id = Anqu_HttpClient.requestCategoryList(listener, title, null, page);
			setRequest_id(id);
		} else {
			int id = Anqu_HttpClient.requestCategoryList(listener, title, mCurrentTag.getTitle(), page);
			setRequest_id(id);
		}
	}

	@Override
	public List<GeneralItemBean> parseGameBean(BeanParent bean) {
		GeneralDataList.GamesData gamesData = (GeneralDataList.GamesData) bean;
		if (getActivity() != null && !getActivity().isFinishing()) {
			// Runs only for a live activity, a non-empty result and tags not yet built; addTag
			// touches views, so it is posted through mHandler rather than run here.
			if (gamesData != null && gamesData.getResult().size() > 0 && !isLoadingTag) {
				mTagList.addAll(createTagList());
				isLoadingTag = true;
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						addTag();
					}
				});
			}
		}
		return gamesData.getResult();
	}

	@Override
	public void onResume() {
		MobclickAgent.onPageStart("分类子页面");
		super.onResume();
	}

	@Override
	public void onPause() {
		MobclickAgent.onPageEnd("分类子页面");
		super.onPause();
	}

	/**
	 * Nine fixed themes with ids 1 to 9; their titles are what requests send and what updataTags
	 * compares.
	 */
	private List<GeneralItemBean.Theme> createTagList() {
		List<GeneralItemBean.Theme> taglist = new ArrayList<GeneralItemBean.Theme>();
		GeneralItemBean.Theme sanguoTag = new GeneralItemBean.Theme(1, "三国");
		GeneralItemBean.Theme xiyouTag = new GeneralItemBean.Theme(2, "西游");
		GeneralItemBean.Theme wuxiaTag = new GeneralItemBean.Theme(3, "武侠");
		GeneralItemBean.Theme xianxiaTag = new GeneralItemBean.Theme(4, "仙侠");
		GeneralItemBean.Theme moTag = new GeneralItemBean.Theme(5, "魔幻");
		GeneralItemBean.Theme historyTag = new GeneralItemBean.Theme(6, "历史");
		GeneralItemBean.Theme warTag = new GeneralItemBean.Theme(7, "战争");
		GeneralItemBean.Theme sportTag = new GeneralItemBean.Theme(8, "体育");
		GeneralItemBean.Theme otherTag = new GeneralItemBean.Theme(9, "其他");
		taglist.add(sanguoTag);
		taglist.add(xiyouTag);
		taglist.add(wuxiaTag);
		taglist.add(xianxiaTag);
		taglist.add(moTag);
		taglist.add(historyTag);
		taglist.add(warTag);
		taglist.add(sportTag);
		taglist.add(otherTag);
		return taglist;
	}

}
