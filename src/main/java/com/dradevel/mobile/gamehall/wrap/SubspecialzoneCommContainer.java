/*
 * Binds a GeneralItemBean to each cell of a VerticalListCommContainer. The base calls
 * saveItemViews once per created cell to store the image and title views under two private keys.
 * It then calls setValuesInItem with the same map and the bean at that position, which loads the
 * thumbnail and sets the title.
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

public class SubspecialzoneCommContainer extends VerticalListCommContainer {

    private final String KEY_Image = "KEY_zoneVGImage";
    private final String KEY_Title = "KEY_zoneVGTitle";
    private Context context;

    public SubspecialzoneCommContainer(Context context) {
        super(context);
        this.context = context;
    }

    public SubspecialzoneCommContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void saveItemViews(View itemView, HashMap<String, View> itemMap) {
        // Both ids are resolved by name, so the item layout must contain views with these names.
        itemMap.put(KEY_Image, itemView.findViewById(ResourceUtil.getId(context, "subzhuanqu_img")));
        itemMap.put(KEY_Title, itemView.findViewById(ResourceUtil.getId(context, "subzhuanqu_subtitle")));
    }

    @Override
    public void setValuesInItem(HashMap<String, View> itemMap, int position, Object data) {
        // Each data entry must be a GeneralItemBean. Loading a String array through the base would
        // fail this cast.
        GeneralItemBean bean = (GeneralItemBean) data;
        ImageView mImageView = (ImageView) itemMap.get(KEY_Image);
        TextView mTitle = (TextView) itemMap.get(KEY_Title);
        ImageLoader.getInstance().displayImage(bean.getThumb(), mImageView, ImageConfig.img_list_item_icon);
        mTitle.setText(bean.getTitle());
	}

    @Override
    public void decorateItemView(View itemView, int position) {

    }

	/**
	 * Returning null means the base cannot build cells in code. setItemLayout must therefore be
	 * given a nonzero layout before loadedData.
	 */
	@Override
	public View createItemViewIfNoRes() {
		return null;
	}
}
