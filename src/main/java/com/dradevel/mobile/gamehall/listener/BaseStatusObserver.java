package com.dradevel.mobile.gamehall.listener;

import java.util.Observable;
import java.util.Observer;

/**
 * Status Observable - Base Observer
 * 
 * Subclasses override update(Observable o, Object arg).
 */
public class BaseStatusObserver implements Observer {

	@Override
	public void update(Observable observable, Object data) {
		
	}
}
