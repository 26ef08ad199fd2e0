/*
 * Screen that sets up the news tabs. It either shows a single review column, when launched with
 * defaultItem 7, or six news columns with matching tab labels. The "back" extra controls the back
 * button, and the download and search buttons stay hidden.
 */
package com.dradevel.mobile.gamehall.news;

import android.support.v4.app.Fragment;

import com.dradevel.mobile.gamehall.fm.SubActivityFragment;

import java.util.ArrayList;

public class NewsActivity extends SubActivityFragment {

	@Override
	public void initFraments(ArrayList<Fragment> listFragments, ArrayList<String> tagLists) {
		// Only a value of 1 shows the back button; getExtras() is dereferenced directly, so the
		// intent must carry extras.
		int cusback=getIntent().getExtras().getInt("back");
    	if(cusback==1){
    		showBack(true);
    	}else{
    		showBack(false);
    	}
		showDownload(false);
		showSearch(false);
		// The single-column case adds no tag, only a page title.
		if (getIntent().getIntExtra("defaultItem", -1) == 7) {
			NewsFragment estimateFragment = new NewsFragment(1460);
			listFragments.add(estimateFragment);
			bindTitle("测评");
		} else {
			// Fragments and tags are added in the same order, so each tab label lines up with the
			// column at the same index.
			NewsFragment topnewsFragment = new NewsFragment(149);
			listFragments.add(topnewsFragment);
			NewsFragment xinyouFragment = new NewsFragment(1682); // 新游
			listFragments.add(xinyouFragment);
			NewsFragment estimateFragment = new NewsFragment(1460); // 测评
			listFragments.add(estimateFragment);
			NewsFragment miscellFragment = new NewsFragment(151); // 八卦
			listFragments.add(miscellFragment);
			NewsFragment innerFragment = new NewsFragment(1683); // 业内
			listFragments.add(innerFragment);
			NewsFragment interviewFragment = new NewsFragment(1684); // 访谈
			listFragments.add(interviewFragment);
			tagLists.add("头条");
			tagLists.add("新游");
			tagLists.add("评测");
			tagLists.add("八卦");
			tagLists.add("业内");
			tagLists.add("访谈");
			bindTitle("资讯");
		}

	}

}
