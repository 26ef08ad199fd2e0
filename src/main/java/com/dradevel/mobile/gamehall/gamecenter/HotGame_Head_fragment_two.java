/*
 * Shows one page of a paged header with up to four game icons and their names, taken from two
 * string lists in the fragment arguments. The view is inflated and filled once in onCreate and
 * kept in mMainView. onCreateView only detaches that view from any earlier parent and returns it,
 * so the same view object is reused whenever the fragment's view is rebuilt. The width getters
 * cache measurements in static fields shared by every instance.
 */
package com.dradevel.mobile.gamehall.gamecenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.comment.ImageConfig;
import com.dradevel.mobile.gamehall.commont.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部滚动页中的一页，显示四个游戏图标和名称。
 */
public class HotGame_Head_fragment_two extends Fragment {

	ImageView imageView, imageView2, imageView3, imageView4;
	TextView textView, textView2, textView3, textView4;

	View mMainView = null;

	List<ImageView> listimg;
	List<TextView> list_tv;
	List<String> list;
	List<String> list_name;
	LinearLayout hotgame_lin;

	/**
	 * A value of 0 means not yet measured; once a non-zero width is stored, it is returned by
	 * every instance without being measured again.
	 */
	private static int width = 0;
	private static int parentWidth = 0;
	private static int childWidth = 0;
	/**
	 * Reads the width from the first icon's layout params, not its measured size. This gives the
	 * value set in the layout: a pixel count, or a negative MATCH_PARENT or WRAP_CONTENT constant.
	 */
	public int getImageWidth() {
		if (width == 0&&imageView!=null) {
			width =  imageView.getLayoutParams().width;
		}
		return width;
	}
	/**
	 * Climbs four parents up from the first icon to a LinearLayout and caches its current width.
	 * imageView must already be set, because unlike getImageWidth there is no null check.
	 */
	public float getParentWidth() {
		if (parentWidth == 0) {
			parentWidth = ((LinearLayout) imageView.getParent().getParent()
					.getParent().getParent()).getWidth();
		}
		return parentWidth;
	}
	/**
	 * Same as getParentWidth, but only two parents up from the first icon.
	 */
	public float getChildWidth() {
		if (childWidth == 0) {
			childWidth = ((LinearLayout) imageView.getParent().getParent())
					.getWidth();
		}
		return childWidth;
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// list may hold at most four URLs, since only four icon views exist, and list_name must be
		// at least as long as list.
		list = getArguments().getStringArrayList("HotGame_Head_fragment_two");
		list_name = getArguments().getStringArrayList(
				"HotGame_Head_fragment_two_list_name");
		listimg = new ArrayList<ImageView>();
		list_tv = new ArrayList<TextView>();
		// Inflated without a parent, so the view can be built here and handed out later by
		// onCreateView.
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.hotgame_head_fragment_viewpage, null);
		hotgame_lin = (LinearLayout) view.findViewById(R.id.hotgame_lin);
		imageView = (ImageView) view.findViewById(R.id.imageView1);
		imageView2 = (ImageView) view.findViewById(R.id.imageView2);
		imageView3 = (ImageView) view.findViewById(R.id.imageView3);
		imageView4 = (ImageView) view.findViewById(R.id.imageView4);
		textView = (TextView) view.findViewById(R.id.textView1);
		textView2 = (TextView) view.findViewById(R.id.textView2);
		textView3 = (TextView) view.findViewById(R.id.textView3);
		textView4 = (TextView) view.findViewById(R.id.textView4);

		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView3.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView4.setScaleType(ImageView.ScaleType.FIT_XY);

		list_tv.add(textView);
		list_tv.add(textView2);
		list_tv.add(textView3);
		list_tv.add(textView4);
		listimg.add(imageView);
		listimg.add(imageView2);
		listimg.add(imageView3);
		listimg.add(imageView4);
		// The loop follows the length of list. With two URLs, only the first two icons and names
		// are filled, and the other two keep their layout defaults.
		for (int i = 0; i < list.size(); i++) {
			listimg.get(i).setTag(
					list.get(i));
			ImageLoader.getInstance().displayImage(
					list.get(i), listimg.get(i),
					ImageConfig.img_list_item_icon);

			list_tv.get(i).setText(list_name.get(i));

		}
		mMainView = view;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 视图在 onCreate 中只创建一次，重新附加前先从旧父布局移除
		ViewGroup pGroup = (ViewGroup) mMainView.getParent();
		if (pGroup != null)
			pGroup.removeView(mMainView);
		return mMainView;
	}

}
