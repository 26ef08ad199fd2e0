/*
 * Fills list rows for a gift on the home screen: icon, title, platform icons, a remaining-count
 * label, an update time and a progress bar. saveItemViews resolves eight child views by resource
 * name and stores them under this class's keys. setValuesInItem reads them back by the same keys,
 * parses the gift's total and used counts and derives the label and the bar from them.
 * decorateItemView does nothing, and createItemViewIfNoRes returns null.
 */
package com.dradevel.mobile.gamehall.wrap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.comment.ImageConfig;
import com.dradevel.mobile.gamehall.utils.CommonUtil;
import com.dradevel.mobile.gamehall.utils.ResourceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

public class HomeGiftCommContainer extends ListCommContainer{

	private final String KEY_Image="KEY_HomeGiftImage";
	private final String KEY_Title="KEY_HomeGiftTitle";
	private final String KEY_Type="KEY_Type";
	private final String KEY_Android="KEY_Android";
	private final String KEY_IOS="KEY_IOS";
	private final String KEY_Left="KEY_Left";
	private final String KEY_Updatetime="KEY_updatetime";
	private final String KEY_Progressbar="KEY_Progressbar";
	private Context context;
	
	
	public HomeGiftCommContainer(Context context) {
		super(context);
		this.context=context;
		
		
	}

	public HomeGiftCommContainer(Context context, AttributeSet attrs) {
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
		itemMap.put(KEY_Image, itemView.findViewById(ResourceUtil.getId(context, "homegift_icon")));
		itemMap.put(KEY_Title, itemView.findViewById(ResourceUtil.getId(context, "homegift_name")));
		itemMap.put(KEY_Type, itemView.findViewById(ResourceUtil.getId(context, "gift_type")));
		itemMap.put(KEY_Android, itemView.findViewById(ResourceUtil.getId(context, "gift_android")));
		itemMap.put(KEY_IOS, itemView.findViewById(ResourceUtil.getId(context, "gift_ios")));
		itemMap.put(KEY_Left, itemView.findViewById(ResourceUtil.getId(context, "homegift_leftnum")));
		itemMap.put(KEY_Updatetime, itemView.findViewById(ResourceUtil.getId(context, "gift_updatime")));
		itemMap.put(KEY_Progressbar, itemView.findViewById(ResourceUtil.getId(context, "gift_progressBar")));
		
	}

	@Override
	public void setValuesInItem(HashMap<String, View> itemMap, int position,
			Object data) {
		GeneralItemBean bean=(GeneralItemBean) data;
		ImageView mImageView=(ImageView) itemMap.get(KEY_Image);
		TextView mTitle=(TextView) itemMap.get(KEY_Title);
		TextView mtype=(TextView) itemMap.get(KEY_Type);
		TextView mLeft=(TextView) itemMap.get(KEY_Left);
		TextView mupdatetime=(TextView) itemMap.get(KEY_Updatetime);
		ProgressBar progressBar=(ProgressBar) itemMap.get(KEY_Progressbar);
		ImageView mandroid=(ImageView) itemMap.get(KEY_Android);
		ImageView mios=(ImageView) itemMap.get(KEY_IOS);
		
		
		ImageLoader.getInstance().displayImage(bean.getThumb(), mImageView, ImageConfig.img_list_item_icon);
		mTitle.setText(bean.getTitle());
		// The total and used counts arrive as strings; Integer.parseInt throws
		// NumberFormatException for an empty or non-numeric value, and the rest of the row is then
		// left unfilled.
		int sum=Integer.parseInt(bean.getSum());
		int nowsum=Integer.parseInt(bean.getNownum());
		setGiftType(bean, mandroid, mios, mtype);
		// The remaining count is sum minus nownum: a sum of 100 and a nownum of 30 give 70, which
		// is passed to CommonUtil with the total string to build the label.
		mLeft.setText(CommonUtil.getLeftpercent(sum-nowsum, bean.getSum()));
		mupdatetime.setText("更新: "+CommonUtil.contoDatesimplestr(CommonUtil.convertToDate(bean.getUpdatetime())));
		// The float casts avoid integer division, which would make 70/100 equal 0; here
		// (70f/100f)*100 = 70, filling 70 percent of a bar at its default maximum of 100. When
		// both counts are 0 the division gives NaN, and the int cast turns it into 0.
		int progress=(int) (((float)(sum-nowsum)/(float)sum)*100);
		progressBar.setProgress(progress);
		
	
	}
	
	/**
	 * A systemtype of 1 hides the iOS icon, 2 hides the Android icon, and any other value leaves
	 * both as they are; nothing here sets an icon back to VISIBLE.
	 */
	private void setGiftType(GeneralItemBean bean,ImageView iandroid,ImageView iios,TextView Tvtype){
		if(bean.getSystemtype()==1){
			// 只有安卓
			iios.setVisibility(View.GONE);
		}else if(bean.getSystemtype()==2){
			// 只有iOS
			iandroid.setVisibility(View.GONE);
		}
	}

}
