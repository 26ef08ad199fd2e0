/*
 * Carries a single int flag with no checks on its value.
 */
package com.dradevel.mobile.gamehall.bean;

/** 首页、分类入口的标记：告诉目标页面打开哪一个列表 */
public class ControlBean {

	private int flag;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
