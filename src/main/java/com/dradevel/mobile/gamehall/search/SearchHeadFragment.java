package com.dradevel.mobile.gamehall.search;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.detail.DetailFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits the game list into up to three full pages of four; entries after the last full page are
 * ignored.
 */
public class SearchHeadFragment extends FragmentPagerAdapter {

	 List<GeneralItemBean>  listGames;
	  SearchFragmentBefore data_Fragment_one;
	  List<SearchFragment_item> list = new ArrayList<SearchFragment_item>();
	  /**
	   * Static caches: the first non-zero value from page 0 serves every adapter instance
	   * afterwards.
	   */
	  private static int width =0;
	  private static float parentWidth =0,childWidth=0;

	  public int getImageViewWidth(){
		if(width == 0)
		  	width = list.get(0).getImageWidth();
		  	return width;
	  }
	  
		public float getParentWidth() {
			if (parentWidth == 0) {
				parentWidth = list.get(0).getParentWidth();
			}
			return parentWidth;
		}
		
		public float getChildWidth() {
			if (childWidth == 0) {
				childWidth = list.get(0).getChildWidth();
			}
			return childWidth;
		}
	  
	  
		public SearchHeadFragment(SearchFragmentBefore data_Fragment_one,FragmentManager fm,List<GeneralItemBean>  listGames) {
		  super(fm);
		  this.data_Fragment_one = data_Fragment_one;
		  this.listGames = listGames;
		  // Runs over the whole list in order across pages: page 0 gets entries 0-3, page 1 gets
		  // 4-7, page 2 gets 8-11, as far as the list fills a page.
		  int tempflag = 0;
		  for (int i = 0; i < 3 && (i + 1) * 4 <= listGames.size(); i++) {
				List<GeneralItemBean> templistGames=new ArrayList<GeneralItemBean>();
				for(int c=0;c<4;c++){
					templistGames.add(listGames.get(tempflag));
					tempflag++;
				}
				SearchFragment_item item = new SearchFragment_item();
				item.setListGame(templistGames);
				list.add(item);
			}
	}

	  

	public void setDatas_string(DetailFragment data_Fragment_one,List<String> games,List<String> list_name) {
	}

	@Override
	public Fragment getItem(int position) {
		return  list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}

}
