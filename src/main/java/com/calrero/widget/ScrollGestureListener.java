package com.calrero.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Claims a gesture for CustomScrollView only when it moves more vertically than horizontally, so
 * horizontal swipes reach the children.
 */
class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

	final CustomScrollView scrollView;

	ScrollGestureListener(CustomScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return Math.abs(distanceY) > Math.abs(distanceX);
	}
}
