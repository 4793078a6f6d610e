/*
 * Dialpad variant for an active call that differs only in inflating the calling keypad layout.
 */
package com.calrero.dialer.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.calrero.R;

public class DialpadCalling extends Dialpad {

	public DialpadCalling(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DialpadCalling(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.calling_dialpad;
	}

}
