/*
 * Dialpad variant for contacts that returns the same layout id as the base class, so it behaves
 * identically.
 */
package com.calrero.dialer.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.calrero.R;

public class DialpadContacts extends Dialpad {

	public DialpadContacts(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DialpadContacts(Context context) {
		super(context);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.dialer_dialpad;
	}

}
