/*
 * Picks the pages and the title for a category screen from the intent extra homepage_key, filling
 * the lists that SubActivityFragment passes into initFraments. Each handled type adds SubFragment
 * instances tagged with a SubFragment constant and sets the title through bindTitle. Only the
 * ranking type, 8, adds three pages with tab labels. The extra back is read for every type but
 * changes the header only for type 8.
 */
package com.dradevel.mobile.gamehall.homepage;

import android.support.v4.app.Fragment;

import com.dradevel.mobile.gamehall.fm.SubActivityFragment;
import com.dradevel.mobile.gamehall.fm.SubFragment;

import java.util.ArrayList;

/**
 * 显示9种分类列表
 */
public class HomePageTopControl extends SubActivityFragment {

    @Override
    public void initFraments(ArrayList<Fragment> listFragments, ArrayList<String> tagLists) {
        // A missing extra yields -1, which matches no branch, as do 3 to 6 and any other unlisted
        // value; both lists then stay empty and no title is bound.
        int type = getIntent().getIntExtra("homepage_key", -1);
        // Read for every type, but only checked when type is 8.
        int needicon = getIntent().getIntExtra("back", -1);
        if (type == 0) {// 0 新游推荐
            SubFragment gameFm = new SubFragment();
            gameFm.setTags(SubFragment.HTTP_ID_NEWS);
            listFragments.add(gameFm);
            bindTitle("最新");
        } else if (type == 1) {// 1 热门游戏
            // Only type 1 changes the header buttons without a condition: back and download are
            // shown, search is hidden.
            showBack(true);
            showSearch(false);
            showDownload(true);
            SubFragment gameFm = new SubFragment();
            gameFm.setTags(SubFragment.HTTP_ID_HOTS);
            listFragments.add(gameFm);
            bindTitle("最热");
        } else if (type == 2) {//2 精品单机
            SubFragment gameFm = new SubFragment();
            gameFm.setTags(SubFragment.HTTP_ID_DANJI);
            listFragments.add(gameFm);
            bindTitle("单机");
        } else if (type == 7) {//7 礼包领取
            SubFragment gameFm = new SubFragment();
            gameFm.setTags(SubFragment.HTTP_ID_GIFT);
            listFragments.add(gameFm);
            bindTitle("礼包");
        } else if (type == 8) {//8 排行榜
            SubFragment gameFm = new SubFragment();
            gameFm.setTags(SubFragment.HTTP_ID_PAIHANG_REMEN);
            listFragments.add(gameFm);
            // Each tab label is added right after its fragment, so listFragments and tagLists stay
            // the same length and label i belongs to page i.
            tagLists.add("热门榜");
            SubFragment gameFm2 = new SubFragment();
            gameFm2.setTags(SubFragment.HTTP_ID_PAIHANG_DANJI);
            listFragments.add(gameFm2);
            tagLists.add("单机榜");

            SubFragment gameFm3 = new SubFragment();
            gameFm3.setTags(SubFragment.HTTP_ID_PAIHANG_WANGYOU);
            listFragments.add(gameFm3);
            tagLists.add("网游榜");
            // Example: homepage_key 8 with back 0 gives three pages, hides back, search and
            // download, and calls setHeadcommonView. With back absent (-1), the header is left as
            // SubActivityFragment set it.
            if (needicon==0){
                showBack(false);
                showSearch(false);
                showDownload(false);
                setHeadcommonView();
            }
            bindTitle("排行");
        } else if (type == 9) {//9 大家都在下载
            SubFragment gameFm = new SubFragment();
            gameFm.setTags(SubFragment.HTTP_ID_EVERY_DOWNLOAD);
            listFragments.add(gameFm);
            // Type 9 is the only single-page type that also adds a tab label, so tagLists holds
            // one entry here.
            tagLists.add("大家都在下载");
            bindTitle("大家都在下载");
        } else if (type == 10) {//10 乐游精品
            SubFragment gameFm = new SubFragment();
            gameFm.setTags(SubFragment.HTTP_GAME_JINGPIN);
            listFragments.add(gameFm);
            bindTitle("乐游精品");
        } else if (type == 11) {//11 经典单机
            SubFragment gameFm = new SubFragment();
            gameFm.setTags(SubFragment.HTTP_GAME_JINGDIAN);
            listFragments.add(gameFm);
            bindTitle("经典单机");
        } else if (type == 12){//12 最新上线
            SubFragment gameFm = new SubFragment();
            gameFm.setTags(SubFragment.HTTP_GAME_NEWLINE);
            listFragments.add(gameFm);
            bindTitle("最新上线");
        }
    }


}
