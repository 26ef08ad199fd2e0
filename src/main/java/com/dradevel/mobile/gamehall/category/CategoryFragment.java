/*
 * Shows the game category screen: four shortcut panels above a grid of ten fixed categories, each
 * opening another activity. onCreateView inflates the layout once and caches it. initViews wires
 * the panels and the grid, and loadCategorys fills the shared static list through initCategory and
 * hands it to the adapter. Panel clicks either send a flag to the top-control screen or open the
 * gift screen. Grid clicks pass the chosen category's title to CategorySubActivity, and onResume
 * and onPause report page start and end to analytics.
 */
package com.dradevel.mobile.gamehall.category;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.dradevel.mobile.gamehall.adapter.CategoryAdapter;
import com.dradevel.mobile.gamehall.bean.Category;
import com.dradevel.mobile.gamehall.bean.ControlBean;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.gift.GiftActivity;
import com.dradevel.mobile.gamehall.homepage.HomePageTopControl;
import com.dradevel.mobile.gamehall.utils.IntentUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	private MyGridView categoryListView;

	private CategoryAdapter categoryListAdapter;
	private List<View> list_view = new ArrayList<View>();

	/**
	 * Static, so every instance shares it; onItemClick indexes it by grid position, so its order
	 * must match the data given to the adapter.
	 */
	private static List<Category.CatalogBean> mCategoryItemList = new ArrayList<Category.CatalogBean>();

	LinearLayout game_theme;
	LinearLayout game_jingdian;
	LinearLayout game_jingpin;

	LinearLayout game_newline;

	LinearLayout outer_linout;

	/**
	 * Cached root view, kept across onCreateView calls so the layout and category list are built
	 * only the first time.
	 */
	private View view;

	public static Fragment newInstance() {
		Fragment categoryFragment = new CategoryFragment();
		Bundle bundle = new Bundle();
		bundle.putString("name", "游戏分类");
		categoryFragment.setArguments(bundle);
		return categoryFragment;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if (view == null) {
			view = inflater.inflate(R.layout.fragment_category_category, null);
			initViews();
			// A fresh list is needed because initCategory inserts at fixed positions 0 to 9; with
			// a list already holding ten entries, the new ones would take 0 to 9 and push the old
			// ones to 10 to 19.
			mCategoryItemList = new ArrayList<Category.CatalogBean>();
			loadCategorys();
		} else {
			// On a repeat call the cached view may still sit in its previous container; it is
			// detached first, because adding a view that already has a parent throws.
			ViewGroup vp = (ViewGroup) view.getParent();
			if (vp != null) {
				vp.removeView(view);
			}
		}

		return view;
	}

	private void initViews() {
		outer_linout = (LinearLayout) view.findViewById(R.id.outer_linout);
		game_jingpin = (LinearLayout) view.findViewById(R.id.game_jingpin);
		game_jingdian = (LinearLayout) view.findViewById(R.id.game_jingdian);
		game_newline = (LinearLayout) view.findViewById(R.id.game_newline);
		game_theme = (LinearLayout) view.findViewById(R.id.game_theme);

		game_jingpin.setOnClickListener(this);
		game_jingdian.setOnClickListener(this);
		game_newline.setOnClickListener(this);
		game_theme.setOnClickListener(this);

		categoryListView = (MyGridView) view.findViewById(R.id.category_gcategory_gridview);
		// A transparent selector removes the default pressed highlight from the grid cells.
		categoryListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		categoryListAdapter = new CategoryAdapter(getActivity());
		categoryListView.setAdapter(categoryListAdapter);
		categoryListView.setOnItemClickListener(this);
	}

	private void loadCategorys() {

		initCategory();

		// The adapter gets the same list object the click handler later reads, so grid positions
		// line up with list indexes.
		categoryListAdapter.setData(mCategoryItemList);
		categoryListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// The three list panels differ only in the flag (10, 11 or 12), sent as the "homepage_key"
		// extra. The theme panel opens the gift screen with back set to 1 and returns early, and
		// an unmatched id leaves bean null so nothing starts.
		ControlBean bean = null;
		if (v.getId() == R.id.game_jingpin) {
			bean = new ControlBean();
			bean.setFlag(10);
		} else if (v.getId() == R.id.game_jingdian) {
			bean = new ControlBean();
			bean.setFlag(11);
		} else if (v.getId() == R.id.game_newline) {
			bean = new ControlBean();
			bean.setFlag(12);
		} else if (v.getId() == R.id.game_theme) {
			Intent intent = new Intent(getActivity(), GiftActivity.class);
			intent.putExtra("back", 1);
			startActivity(intent);
			IntentUtils.startSubActivity(getActivity().getParent());
			return;
		}
		if (bean != null) {
			Intent intent = new Intent(getActivity(), HomePageTopControl.class);
			intent.putExtra("homepage_key", bean.getFlag());
			startActivity(intent);
			IntentUtils.startSubActivity(getActivity().getParent());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), CategorySubActivity.class);
		// Only the title travels to the sub-activity, which uses it both as the screen title and
		// as the category in list requests.
		intent.putExtra(CategorySubActivity.TITLE, mCategoryItemList.get(position).getTitle());
		getActivity().startActivity(intent);
		if (getActivity() != null) {
			IntentUtils.startSubActivity(getActivity().getParent());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("分类");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("分类");
	}

	/**
	 * Builds the ten fixed categories with ids 1 to 10, an image address and a display title,
	 * inserting each at its own index into the static list.
	 */
	private static void initCategory() {
		Category.CatalogBean relaxBean = new Category.CatalogBean(1, "http://cdn.example/v1/app/images/xxyz.jpg", "休闲益智");
		Category.CatalogBean actBean = new Category.CatalogBean(2, "http://cdn.example/v1/app/images/dzgd.jpg", "动作格斗");
		Category.CatalogBean cardBean = new Category.CatalogBean(3, "http://cdn.example/v1/app/images/qpzy.jpg", "棋牌桌游");
		Category.CatalogBean paokuBean = new Category.CatalogBean(4, "http://cdn.example/v1/app/images/mxpk.jpg", "冒险跑酷");
		Category.CatalogBean atheBean = new Category.CatalogBean(5, "http://cdn.example/v1/app/images/tyjj.jpg", "体育竞技");
		Category.CatalogBean manageBean = new Category.CatalogBean(6, "http://cdn.example/v1/app/images/jycl.jpg", "经营策略");
		Category.CatalogBean roleBean = new Category.CatalogBean(7, "http://cdn.example/v1/app/images/jsby.jpg", "角色扮演");
		Category.CatalogBean flyBean = new Category.CatalogBean(8, "http://cdn.example/v1/app/images/sjfx.jpg", "射击飞行");
		Category.CatalogBean childBean = new Category.CatalogBean(9, "http://cdn.example/v1/app/images/etyx.jpg", "儿童游戏");
		Category.CatalogBean speedBean = new Category.CatalogBean(10, "http://cdn.example/v1/app/images/scjs.jpg", "赛车竞速");

		mCategoryItemList.add(0, relaxBean);
		mCategoryItemList.add(1, actBean);
		mCategoryItemList.add(2, cardBean);
		mCategoryItemList.add(3, paokuBean);
		mCategoryItemList.add(4, atheBean);
		mCategoryItemList.add(5, manageBean);
		mCategoryItemList.add(6, roleBean);
		mCategoryItemList.add(7, flyBean);
		mCategoryItemList.add(8, childBean);
		mCategoryItemList.add(9, speedBean);
	}
}
