/*
 * Reuses ControlNormalFragamentAdapter unchanged: pages come from the given fragment list in
 * order, and created fragments are kept by the fragment manager.
 */
package com.dradevel.mobile.gamehall.manage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dradevel.mobile.gamehall.adapter.ControlNormalFragamentAdapter;

import java.util.List;

/** 下载管理页卡适配器 */
public class ManergerfragmentAdapter extends ControlNormalFragamentAdapter {

	public ManergerfragmentAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm, list);
	}
}
