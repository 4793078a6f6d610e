package com.calrero.dialer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.voipswitch.sip.Call;

/**
 * Base of the in-call info panels: inflates getContentLayout() into itself while it is built, so
 * subclasses find their children in onFinishInflate; setCall hands them the call to show.
 */
public abstract class KeypadBase extends LinearLayout {

	public KeypadBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, getContentLayout(), this);
	}

	public KeypadBase(Context context) {
		super(context);
		inflate(context, getContentLayout(), this);
		// Built in code, no layout inflater calls it.
		onFinishInflate();
	}

	protected abstract int getContentLayout();

	public abstract void setCall(Call call);
}
