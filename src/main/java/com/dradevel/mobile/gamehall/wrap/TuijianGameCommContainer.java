/*
 * Binds a GeneralItemBean to each cell of a VerticalListCommContainer. The cell shows the
 * thumbnail and the type name. saveItemViews stores the image and title views under private keys,
 * and setValuesInItem reads them back by the same keys.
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

public class TuijianGameCommContainer extends VerticalListCommContainer {

    private final String KEY_Image = "KEY_VGImage";
    private final String KEY_Title = "KEY_VGTitle";
    private Context context;

    public TuijianGameCommContainer(Context context) {
        super(context);
        this.context = context;
    }

    public TuijianGameCommContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void saveItemViews(View itemView, HashMap<String, View> itemMap) {
        // Both ids are resolved by name, so the item layout must contain game_img and game_title.
        itemMap.put(KEY_Image, itemView.findViewById(ResourceUtil.getId(context, "game_img")));
        itemMap.put(KEY_Title, itemView.findViewById(ResourceUtil.getId(context, "game_title")));
    }

    @Override
    public void setValuesInItem(HashMap<String, View> itemMap, int position, Object data) {
        GeneralItemBean bean = (GeneralItemBean) data;
        ImageView mImageView = (ImageView) itemMap.get(KEY_Image);
        TextView mTitle = (TextView) itemMap.get(KEY_Title);
        ImageLoader.getInstance().displayImage(bean.getThumb(), mImageView, ImageConfig.img_list_item_icon);
        // The title view shows the bean's type name, not its title field.
        mTitle.setText(bean.getTypename());
	}

    @Override
    public void decorateItemView(View itemView, int position) {

    }

	@Override
	public View createItemViewIfNoRes() {
		// Returning null means the base cannot build cells in code. A nonzero item layout must
		// therefore be set before loadedData.
		return null;
	}
}
