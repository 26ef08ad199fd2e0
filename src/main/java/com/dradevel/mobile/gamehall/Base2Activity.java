/*
 * Declares four setup steps (data, views, UI and listeners) that subclasses must implement and
 * call themselves.
 */
package com.dradevel.mobile.gamehall;

/**
 * 分步初始化的页面：子类在 onCreate 中按自己的顺序调用这四步
 */
public abstract class Base2Activity extends BaseActivity {

	protected abstract void initData();

	protected abstract void findViewById();

	protected abstract void initUI();

	protected abstract void setListener();
}
