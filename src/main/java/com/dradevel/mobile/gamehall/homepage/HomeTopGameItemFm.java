package com.dradevel.mobile.gamehall.homepage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.comment.ImageConfig;
import com.dradevel.mobile.gamehall.commont.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/** 
 * @Description: viewpager 中的广告图
 */

public class HomeTopGameItemFm extends Fragment {
	
	private GeneralItemBean advGame;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	public GeneralItemBean getAdvGame() {
		return advGame;
	}

	/**
	 * Held only in a field, so it is not restored when the system recreates this fragment; the
	 * view then reads the URL from the arguments.
	 */
	public void setAdvGame(GeneralItemBean advGame) {
		this.advGame = advGame;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.homepage_head_fragment, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// With no bean the URL comes from the arguments; with neither, an empty URI lets
		// ImageConfig.img_ads_top settle what is drawn.
		if(advGame == null) {
			ImageLoader.getInstance().displayImage(getArguments() == null ? "" : getArguments().getString("url"), imageView, ImageConfig.img_ads_top);
		} else {
			ImageLoader.getInstance().displayImage(advGame.getThumb(), imageView, ImageConfig.img_ads_top);
		}
		return view;
	}
}
