/*
 * Shows one page of four game entries: each text view gets an entry's type name and each image
 * view gets its thumbnail through the shared ImageLoader. The list is set before the view is
 * created, and onCreateView fills the page from it. The width getters measure the first image view
 * and its ancestors, caching results in static fields shared by every instance, so they work only
 * after onCreateView has run.
 */
package com.dradevel.mobile.gamehall.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.comment.ImageConfig;
import com.dradevel.mobile.gamehall.commont.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment_item extends Fragment {
	List<GeneralItemBean> listGames = new ArrayList<GeneralItemBean>();
	ImageView imageView,imageView2,imageView3,imageView4;
	/**
	 * Static caches shared by all pages, where zero means not measured yet, so a getter keeps
	 * measuring until it reads a nonzero value.
	 */
	private static int width=0,parentWidth=0,childWidth=0;

	
	public void setListGame(List<GeneralItemBean> listGames){
		this.listGames = listGames;
	}
	
	public int getImageWidth(){
		if(width == 0&&imageView!=null)
		width = imageView.getLayoutParams().width;
		return width;
	}
	
	public float getParentWidth(){
		// getWidth is zero before layout, so a call made too early stores nothing and the next
		// call measures again; the cast expects the third ancestor of the first image to be a
		// LinearLayout.
		if(parentWidth == 0)
			parentWidth = ((LinearLayout)imageView.getParent().getParent().getParent()).getWidth();
		return parentWidth;
	}
	
	public float getChildWidth(){
		if(childWidth == 0)
			childWidth = ((RelativeLayout)imageView.getParent()).getWidth();
		return childWidth;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.search_viewpage_item, null);
		imageView= (ImageView) v.findViewById(R.id.serch_img_item);
		imageView2= (ImageView) v.findViewById(R.id.serch_img_item2);
		imageView3= (ImageView) v.findViewById(R.id.serch_img_item3);
		imageView4= (ImageView) v.findViewById(R.id.serch_img_item4);
		
		TextView textView1=(TextView) v.findViewById(R.id.textView1);
		TextView textView2=(TextView) v.findViewById(R.id.textView2);
		TextView textView3=(TextView) v.findViewById(R.id.textView3);
		TextView textView4=(TextView) v.findViewById(R.id.textView4);
		
		// Once the list is non-empty it must hold at least four entries, because indices 0 to 3
		// are read without further checks.
		if ( listGames != null && listGames.size() > 0) {
			textView1.setText(listGames.get(0).getTypename());
			textView2.setText(listGames.get(1).getTypename());
			textView3.setText(listGames.get(2).getTypename());
			textView4.setText(listGames.get(3).getTypename());
			
			ImageLoader.getInstance().displayImage(listGames.get(0).getThumb(), imageView, ImageConfig.img_list_item_icon);
			ImageLoader.getInstance().displayImage(listGames.get(1).getThumb(), imageView2, ImageConfig.img_list_item_icon);
			ImageLoader.getInstance().displayImage(listGames.get(2).getThumb(), imageView3, ImageConfig.img_list_item_icon);
			ImageLoader.getInstance().displayImage(listGames.get(3).getThumb(), imageView4, ImageConfig.img_list_item_icon);
		}
		
		return v;
	}

}
