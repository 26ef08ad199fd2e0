/*
 * A ScrollView that stops intercepting touches once a gesture proves mostly horizontal, leaving
 * them to child views until the finger lifts.
 */
package com.dradevel.mobile.gamehall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
    View.OnTouchListener mGestureListener;
    private GestureDetector mGestureDetector = new GestureDetector(new YScrollDetector());
    private boolean canScroll = true ;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context,
                attrs);
    }

    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1,
                                MotionEvent e2,
                                float distanceX,
                                float distanceY) {
            // canScroll latches: once false, it stays false for the rest of the gesture. Example:
            // distanceX 10 and distanceY 4 set it false.
            if (canScroll) {
                if (Math.abs(distanceY) >= Math.abs(distanceX)) {
                    canScroll = true;
                } else {
                    canScroll = false;
                }
             }
            return canScroll;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // ACTION_UP ends the gesture, so the latch resets and the next gesture is judged afresh.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            canScroll = true ;
        }
        // Intercepts only when the superclass would and the detector's result for this event is
        // also true.
        return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
    }


}
