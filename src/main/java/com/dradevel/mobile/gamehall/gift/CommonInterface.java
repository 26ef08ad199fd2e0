/*
 * Holds two callback interfaces: one to refresh a view, one to report progress by position.
 */
package com.dradevel.mobile.gamehall.gift;

public  interface CommonInterface {
	
	interface FreshView {
		public void fresh();
	}
	
    interface CallBack{
    	public void updateProgress(int position);
    	
    }

}
