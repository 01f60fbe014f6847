/*
 * A single GestureDetector callback object whose calls are all forwarded to a replaceable target
 * listener. GameActivity retargets it on each scene change, so the one detector serves every
 * scene. With no target set, the boolean callbacks return false, leaving the event unconsumed, and
 * the void callbacks do nothing.
 */
package com.selvavio.hunterville.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class GameGestureListener implements GestureDetector.OnGestureListener {

    /**
     * The listener currently receiving events; it can be null until the first scene is set.
     */
    private GestureDetector.OnGestureListener realListener;
    
    public void setGestureListener(GestureDetector.OnGestureListener realListener) {
    	this.realListener = realListener;
    }
    
	public boolean onDown(MotionEvent event) {
		return (realListener != null) ? realListener.onDown(event) : false;
	}

	public boolean onFling(MotionEvent event1, MotionEvent event2,
			float velocityX, float velocityY) {
		return (realListener != null) ? realListener.onFling(
				event1, event2, velocityX, velocityY) : false;
	}

	public void onLongPress(MotionEvent event) {
		if (realListener != null) realListener.onLongPress(event);
	}

	public boolean onScroll(MotionEvent event1, MotionEvent event2,
			float distanceX, float distanceY) {
		return (realListener != null) ? realListener.onScroll(
				event1, event2, distanceX, distanceY) : false;
	}

	public void onShowPress(MotionEvent event) {
		if (realListener != null) realListener.onShowPress(event);
	}

	public boolean onSingleTapUp(MotionEvent event) {
		return (realListener != null) ? realListener.onSingleTapUp(event) : false;
	}

}
