/*
 * Fills one list row per GeneralItemBean with a thumbnail, a title, and either a score or a date.
 * saveItemViews looks up four child views by resource name and stores them in the row's map under
 * private keys. setValuesInItem later reads them back by the same keys and loads the values. Both
 * methods must use identical keys, because the map written by the first is the map the second
 * reads.
 */
package com.dradevel.mobile.gamehall.wrap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.comment.ImageConfig;
import com.dradevel.mobile.gamehall.utils.CommonUtil;
import com.dradevel.mobile.gamehall.utils.ResourceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

public class HomeNewsCommContainer extends ListCommContainer {

    private final String KEY_Image = "KEY_ZXImage";
    private final String KEY_Title = "KEY_ZXTitle";
    private final String KEY_CreateDate = "KEY_ZXCreateDate";
    private final String KEY_Score = "KEY_ZXScore";
    private Context context;

    public HomeNewsCommContainer(Context context) {
        super(context);
        this.context = context;
    }

    public HomeNewsCommContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void saveItemViews(View itemView, HashMap<String, View> itemMap) {
        // Ids are resolved by name through ResourceUtil with the stored context, so the row layout
        // must contain views with these names. findViewById returns null for a name that is not in
        // this row.
        itemMap.put(KEY_Image, itemView.findViewById(ResourceUtil.getId(context, "summary_zximg")));
        itemMap.put(KEY_Title, itemView.findViewById(ResourceUtil.getId(context, "summary_zxtitle")));
        itemMap.put(KEY_CreateDate, itemView.findViewById(ResourceUtil.getId(context, "summary_zxdate")));
        itemMap.put(KEY_Score, itemView.findViewById(ResourceUtil.getId(context, "summary_score")));
    }

    @Override
    public void setValuesInItem(HashMap<String, View> itemMap, int position, Object data) {
        // The data object must be a GeneralItemBean, or the cast throws ClassCastException.
        GeneralItemBean bean = (GeneralItemBean) data;
        ImageView mImageView = (ImageView) itemMap.get(KEY_Image);
        TextView mTitle = (TextView) itemMap.get(KEY_Title);
        TextView mCreateDate = (TextView) itemMap.get(KEY_CreateDate);
        TextView mScore = (TextView) itemMap.get(KEY_Score);

        // The thumbnail loads asynchronously through the shared ImageLoader, using the same
        // display options as the other list containers.
        ImageLoader.getInstance().displayImage(bean.getThumb(), mImageView, ImageConfig.img_list_item_icon);
        mTitle.setText(bean.getTitle());
        setitemScore(bean, mScore, mCreateDate);
	}

    @Override
    public void decorateItemView(View itemView, int position) {
    }

	@Override
	public View createItemViewIfNoRes() {
		return null;
	}

    /**
     * Only one of the two fields is filled. When both shorttitle and arcurl are null, the score is
     * hidden and the date is shown from updatetime. Otherwise the short title plus 分 is shown as
     * the score and the date is hidden. For example, a shorttitle of "8.5" shows "8.5分".
     */
    private void setitemScore(GeneralItemBean bean, TextView score, TextView CreateDate) {
        if (bean.getShorttitle() == null && bean.getArcurl() == null) {
            score.setVisibility(View.GONE);
            CreateDate.setText(CommonUtil.contoDatesimplestr(CommonUtil.convertToDate(bean.getUpdatetime())));
        } else {
            score.setText(bean.getShorttitle() + "分");
            CreateDate.setVisibility(View.GONE);
        }
    }
}
