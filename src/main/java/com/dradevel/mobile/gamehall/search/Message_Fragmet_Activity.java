/*
 * Callback through which the hot-word list hands a chosen word to its host.
 */
package com.dradevel.mobile.gamehall.search;

interface Message_Fragmet_Activity {
	public void messageWord(String words);
	
}
