package com.dradevel.mobile.gamehall.listener;

/**
 * 
 * 自定义ListView的item点击事件
 */
public interface OnAnquItemClickListener {
	
	/**
	 * Called with the position of the clicked item.
	 * @param position
	 */
	public void onItemClick(int position);

}
