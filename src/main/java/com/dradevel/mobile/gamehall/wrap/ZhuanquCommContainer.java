/*
 * Binds a GeneralItemBean to one list row. saveItemViews looks up the row's image and subtitle
 * views, resolving their ids by resource name through ResourceUtil, and stores them in a map under
 * two private keys. setValuesInItem later reads the views back from that map, loads the bean's
 * thumbnail through the shared ImageLoader and sets its title.
 */
package com.dradevel.mobile.gamehall.wrap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.comment.ImageConfig;
import com.dradevel.mobile.gamehall.utils.ResourceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

public class ZhuanquCommContainer extends ListCommContainer {
	/**
	 * Kept so that saveItemViews can resolve view ids by name.
	 */
	private Context context;
	public ZhuanquCommContainer(Context context) {
		super(context);
		this.context = context;
	}

	public ZhuanquCommContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}

	@Override
	public void decorateItemView(View itemView, int position) {
	}

	/**
	 * Both keys are written in saveItemViews and read in setValuesInItem, so a renamed key must
	 * change in both places.
	 */
	private final String KEY_Image="KEY_ZTImage";
	private final String KEY_Title="KEY_ZTTitle";

	@Override
	public void saveItemViews(View itemView, HashMap<String, View> itemMap) {
		itemMap.put(KEY_Image,itemView.findViewById(ResourceUtil.getId(context, "zhuanqu_img")));
		itemMap.put(KEY_Title,itemView.findViewById(ResourceUtil.getId(context, "zhuanqu_subtitle")));
	}

	/**
	 * Expects data to be a GeneralItemBean and the map to hold both keys filled by saveItemViews;
	 * otherwise the casts or setText fail.
	 */
	@Override
	public void setValuesInItem(HashMap<String, View> itemMap, int position, Object data) {
		GeneralItemBean bean=(GeneralItemBean)data;
		ImageView mImageView=(ImageView)itemMap.get(KEY_Image);
		TextView mTitle=(TextView)itemMap.get(KEY_Title);
		ImageLoader.getInstance().displayImage(bean.getThumb(), mImageView,ImageConfig.img_list_item_icon);
		mTitle.setText(bean.getTitle());
	}

	@Override
	public View createItemViewIfNoRes() {
		return null;
	}

}
