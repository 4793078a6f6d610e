/*
 * Dismisses the owner's popup on a touch outside its window and consumes that touch; other touches
 * pass on.
 */
package com.calrero.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dismisses an AnchoredPopup when the user touches outside it.
 */
class PopupTouchInterceptor implements View.OnTouchListener {

	final AnchoredPopup owner;

	PopupTouchInterceptor(AnchoredPopup owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			owner.popup.dismiss();
			return true;
		}
		return false;
	}
}
