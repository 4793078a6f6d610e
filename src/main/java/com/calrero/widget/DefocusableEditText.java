/*
 * Edit text with the app font that drops focus when Back is pressed while the keyboard is up.
 */
package com.calrero.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class DefocusableEditText extends MainEditText {

	public DefocusableEditText(Context context) {
		super(context);
	}

	public DefocusableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DefocusableEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
   		// onKeyPreIme sees the key before the input method does, so focus is cleared and the event
   		// still goes to super for normal handling.
   		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
   			clearFocus();
   		}

        return super.onKeyPreIme(keyCode, event);
    }
	
}
