/*
 * Watches for a leftward fling on the intro pager. When the pager is on its last page, it
 * schedules the intro to finish 200 ms later.
 */
package com.calrero.registration.intro;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.voipswitch.util.Logger;

class FlingListener extends GestureDetector.SimpleOnGestureListener {
	final Intro intro;

	FlingListener (Intro intro) {
		this.intro = intro;
	}

	@Override
	public boolean onDown (MotionEvent event) {
		// IntroTouchListener returns the detector's result, so true here marks the down event as
		// consumed and later events of the gesture reach the detector.
		return true;
	}

	@Override
	public boolean onDoubleTap (MotionEvent event) {
		return super.onDoubleTap(event);
	}

	@Override
	public void onLongPress (MotionEvent event) {
		super.onLongPress(event);
	}

	@Override
	public boolean onSingleTapConfirmed (MotionEvent event) {
		return super.onSingleTapConfirmed(event);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		try {
			// Mostly vertical flings are ignored: from y 100 to y 400, the drift of 300 exceeds
			// 250.
			if (Math.abs(e1.getY() - e2.getY()) > intro.maxVerticalDrift) {
				return false;
			}

			// Swipe to the left on the last page finishes the intro
			if(e1.getX() - e2.getX() > intro.minSwipeDistance && Math.abs(velocityX) > intro.minSwipeVelocity) {
				Logger.log("current Item: " + intro.pager.getCurrentItem() + "childCount: " + intro.pager.getChildCount());
				// With an adapter count of 1, page 0 is the last page, so any qualifying left
				// fling finishes the intro.
				if (intro.pager.getCurrentItem() + 1 == intro.adapter.getCount()) {
					intro.handler.postDelayed(new FinishIntroRunnable(this), 200);
				}
			}
		} catch(Exception e) {
			Logger.d("Intro Fling exception: ", e);
		}

		// Always false, so the fling is never reported as handled.
		return false;
	}
}
