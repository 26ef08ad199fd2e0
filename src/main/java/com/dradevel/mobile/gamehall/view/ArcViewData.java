/*
 * Plain holder pairing a color int with a float value, per.
 */
package com.dradevel.mobile.gamehall.view;

public class ArcViewData {
	public ArcViewData(int color, float per) {
		this.color = color;
		this.per = per;
	}
	public int color;
	public float per;
}
