package com.dradevel.mobile.gamehall.homepage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.dradevel.mobile.gamehall.bean.GeneralItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter for the home banner, with one HotGame_Head_fm per item. The list is rebuilt on
 * each setDatas call, and callers must call notifyDataSetChanged afterwards.
 */
public class Homepage_adaput extends FragmentStatePagerAdapter {
  List<Fragment> listfragmet = new ArrayList<Fragment>();
  public void setDatas(List<GeneralItemBean> games){
    listfragmet.clear();
    for (int i = 0; i < games.size(); i++) {
      HotGame_Head_fm hotGame_Head_fragment = new HotGame_Head_fm();
      // The image comes from setAdvGame; the game is held in a plain field, so a fragment that the
      // system recreates reads the URL from the arguments instead.
      Bundle bundle = new Bundle();
      bundle.putString("url", games.get(i).getThumb());
      hotGame_Head_fragment.setArguments(bundle);
      hotGame_Head_fragment.setAdvGame(games.get(i));
      listfragmet.add(hotGame_Head_fragment);
    }
  }

  public void setDatas_string(List<String> games){
    listfragmet.clear();
    for (int i = 0; i < games.size(); i++) {
      HotGame_Head_fm hotGame_Head_fragment = new HotGame_Head_fm();
      Bundle bundle = new Bundle();
      bundle.putString("url", games.get(i));
      // This variant passes only the URL as arguments and leaves advGame null.
      hotGame_Head_fragment.setArguments(bundle);
      listfragmet.add(hotGame_Head_fragment);
    }
  }
  public Homepage_adaput(FragmentManager fm) {
    super(fm);
  }


  @Override
  public Fragment getItem(int position) {
    return listfragmet.get(position);
  }

  @Override
  public int getCount() {
    return listfragmet.size();
  }

  /** Every page is built again after setDatas, so no earlier banner stays shown. */
  @Override
  public int getItemPosition(Object object) {
    return POSITION_NONE;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position){

    return super.instantiateItem(container, position);

  }

}
