/*
 * Fills list rows with a gift's icon, title, short title and description. saveItemViews looks up
 * the four child views by resource name through ResourceUtil and stores them in the row's map
 * under this class's keys. setValuesInItem takes them back out by the same keys and fills them
 * from a GeneralItemBean, so it relies on saveItemViews having run for that map. decorateItemView
 * does nothing, and createItemViewIfNoRes returns null.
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

public class GiftCommContainer extends ListCommContainer{

	private final String KEY_Image="KEY_GiftImage";
	private final String KEY_Title="KEY_GiftTitle";
	private final String KEY_ShortTitle="KEY_ShortTitle";
	private final String KEY_Desc="KEY_GiftDesc";
	private Context context;
	
	
	public GiftCommContainer(Context context) {
		super(context);
		this.context=context;
		
		
	}

	public GiftCommContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}

	@Override
	public void decorateItemView(View itemView, int position) {
		
		
	}

	@Override
	public View createItemViewIfNoRes() {
		return null;
	}

	@Override
	public void saveItemViews(View itemView, HashMap<String, View> itemMap) {
		// Ids are resolved by name at run time; if the row layout lacks a named view, null is
		// stored under its key, and the matching setText in setValuesInItem then throws
		// NullPointerException.
		itemMap.put(KEY_Image, itemView.findViewById(ResourceUtil.getId(context, "gift_icon")));
		itemMap.put(KEY_Title, itemView.findViewById(ResourceUtil.getId(context, "gift_nameTxt")));
		itemMap.put(KEY_ShortTitle, itemView.findViewById(ResourceUtil.getId(context, "gift_shorttitleTxt")));
		itemMap.put(KEY_Desc, itemView.findViewById(ResourceUtil.getId(context, "gift_despTxt")));
	}

	@Override
	public void setValuesInItem(HashMap<String, View> itemMap, int position,
			Object data) {
		// data must be a GeneralItemBean, or this cast throws ClassCastException.
		GeneralItemBean bean=(GeneralItemBean) data;
		ImageView mImageView=(ImageView) itemMap.get(KEY_Image);
		TextView mTitle=(TextView) itemMap.get(KEY_Title);
		TextView mShortTitle=(TextView) itemMap.get(KEY_ShortTitle);
		TextView mDesc=(TextView) itemMap.get(KEY_Desc);
		
		ImageLoader.getInstance().displayImage(bean.getThumb(), mImageView, ImageConfig.img_list_item_icon);
		mTitle.setText(bean.getTitle());
		mShortTitle.setText(bean.getShorttitle());
		mDesc.setText(bean.getDescription());
	}

}
