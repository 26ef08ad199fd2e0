/*
 * Fills a list row with an icon, a title and an update time. The icon is chosen from the item's
 * type name rather than loaded from a URL. saveItemViews stores the three child views under
 * private keys. setValuesInItem reads them back by the same keys and fills them from a
 * GeneralItemBean.
 */
package com.dradevel.mobile.gamehall.wrap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.utils.CommonUtil;
import com.dradevel.mobile.gamehall.utils.ResourceUtil;

import java.util.HashMap;

public class SummCommContainer extends ListCommContainer {

    private final String KEY_Image = "KEY_Image";
    private final String KEY_Title = "KEY_Title";
    private final String KEY_CreateDate = "KEY_CreateDate";
    private Context context;

    public SummCommContainer(Context context) {
        super(context);
        this.context = context;
    }

    public SummCommContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void saveItemViews(View itemView, HashMap<String, View> itemMap) {
        // Ids are resolved by name through ResourceUtil, so the row layout must contain views with
        // these names.
        itemMap.put(KEY_Image, itemView.findViewById(ResourceUtil.getId(context, "summary_icon")));
        itemMap.put(KEY_Title, itemView.findViewById(ResourceUtil.getId(context, "summary_title")));
        itemMap.put(KEY_CreateDate, itemView.findViewById(ResourceUtil.getId(context, "summary_time")));
    }

    @Override
    public void setValuesInItem(HashMap<String, View> itemMap, int position, Object data) {
        // The data object must be a GeneralItemBean, or the cast throws ClassCastException.
        GeneralItemBean bean = (GeneralItemBean) data;
        ImageView mImageView = (ImageView) itemMap.get(KEY_Image);
        TextView mTitle = (TextView) itemMap.get(KEY_Title);
        TextView mCreateDate = (TextView) itemMap.get(KEY_CreateDate);

        setitemImages(bean, mImageView);
        mTitle.setText(bean.getTitle());
        // updatetime is turned into a date, and then into a short display string, by CommonUtil.
        mCreateDate.setText(CommonUtil.contoDatesimplestr(CommonUtil.convertToDate(bean.getUpdatetime())));
	}

    @Override
    public void decorateItemView(View itemView, int position) {

    }

	@Override
	public View createItemViewIfNoRes() {
		return null;
	}
    /**
     * The icon is picked by the ending of the type name, resolved to a drawable by name. A name
     * ends with at most one of the four suffixes, so at most one branch applies. A name ending in
     * none of them leaves whatever image the view already holds. For example, a type name ending
     * in 攻略 gets icon_gonglv.
     */
    private void setitemImages(GeneralItemBean bean, ImageView image) {
        if (bean.getTypename().endsWith("资讯")) {
            image.setImageResource(ResourceUtil.getDrawableId(context,"icon_zixun"));
        }
        if (bean.getTypename().endsWith("攻略")) {
            image.setImageResource(ResourceUtil.getDrawableId(context,"icon_gonglv"));
        }
        if (bean.getTypename().endsWith("公告")) {
            image.setImageResource(ResourceUtil.getDrawableId(context,"icon_gonggao"));
        }
        if (bean.getTypename().endsWith("问答")) {
            image.setImageResource(ResourceUtil.getDrawableId(context,"icon_wenda"));
        }
    }
}
