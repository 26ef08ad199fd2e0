/*
 * Opens news lists for one game. The intent's gameid and defaultItem decide whether the screen
 * holds one NewsFragment category with a matching title or seven tabbed categories. Every fragment
 * is built with -1, the game id and a category key, and the chosen index is passed on to
 * setDefaultItem.
 */
package com.dradevel.mobile.gamehall.detail;

import android.support.v4.app.Fragment;

import com.dradevel.mobile.gamehall.fm.SubActivityFragment;
import com.dradevel.mobile.gamehall.news.NewsFragment;

import java.util.ArrayList;

public class GameNewsActivity extends SubActivityFragment {

	@Override
	public void initFraments(ArrayList<Fragment> listFragments,
			ArrayList<String> tagLists) {
		
	   // gameid arrives as a string extra, so a missing or non-numeric value makes
	   // Integer.parseInt throw NumberFormatException.
	   int gameid = Integer.parseInt(getIntent().getStringExtra("gameid"));
		int defaultItem = getIntent().getIntExtra("defaultItem", -1);
		// Values 2 to 6 each give one page and no tag: defaultItem 4 gives a single "wenda" page
		// titled "游戏问答". Any other value, including the missing-extra default of -1, builds the
		// tabbed layout.
		if(defaultItem == 2){
			NewsFragment gonglvFragment = new NewsFragment(-1, gameid, "gonglue");
			listFragments.add(gonglvFragment);
			bindTitle("游戏攻略");
		}else if(defaultItem == 3){
			NewsFragment gonggaoFragment = new NewsFragment(-1, gameid, "gonggao");
			listFragments.add(gonggaoFragment);
			bindTitle("游戏公告");
		}else if(defaultItem == 4){
			NewsFragment wendaFragment = new NewsFragment(-1, gameid, "wenda");
			listFragments.add(wendaFragment);
			bindTitle("游戏问答");
		}else if(defaultItem == 5){
			NewsFragment videoFragment = new NewsFragment(-1, gameid, "shipin");
			listFragments.add(videoFragment);
			bindTitle("游戏视频");
		}else if(defaultItem == 6){
			NewsFragment repositoryFragment = new NewsFragment(-1, gameid, "ziliao");
			listFragments.add(repositoryFragment);
			bindTitle("游戏资料");
		}else{//zixun
			// The first two tabs both load the "zixun" key, under the tags "最新" and "资讯".
			NewsFragment topnewsFragment = new NewsFragment(-1, gameid, "zixun");
			listFragments.add(topnewsFragment);
			NewsFragment zixunFragment = new NewsFragment(-1, gameid, "zixun");
			listFragments.add(zixunFragment);
	
			NewsFragment gonglvFragment = new NewsFragment(-1, gameid, "gonglue");
			listFragments.add(gonglvFragment);
	
			NewsFragment gonggaoFragment = new NewsFragment(-1, gameid, "gonggao");
			listFragments.add(gonggaoFragment);
	
			NewsFragment wendaFragment = new NewsFragment(-1, gameid, "wenda");
			listFragments.add(wendaFragment);
	
			NewsFragment videoFragment = new NewsFragment(-1, gameid, "shipin");
			listFragments.add(videoFragment);
	
			NewsFragment repositoryFragment = new NewsFragment(-1, gameid, "ziliao");
			listFragments.add(repositoryFragment);
	
			// Each tag pairs with the fragment at the same index above.
			tagLists.add("最新");
			tagLists.add("资讯");
			tagLists.add("攻略");
			tagLists.add("公告");
			tagLists.add("问答");
			tagLists.add("视频");
			tagLists.add("资料库");
			bindTitle("游戏资讯");
		}
		setDefaultItem(defaultItem);		
		showBack(true);
		showSearch(false);
	}

}
