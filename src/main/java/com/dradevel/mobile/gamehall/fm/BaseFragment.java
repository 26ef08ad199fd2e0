package com.dradevel.mobile.gamehall.fm;

import android.support.v4.app.Fragment;

/**
 * 分步初始化的 Fragment：子类在 onCreateView 中依次调用 initData、initUI、setListeners
 */
public abstract class BaseFragment extends Fragment {

	/**
	 * This class calls none of these. The subclass's onCreateView must call them.
	 */
	protected abstract void initData();

	protected abstract void initUI();

	protected abstract void setListeners();

	/** 子类的布局 id；自己在 onCreateView 中加载布局的返回 0 */
	public abstract int LayoutId();
}
