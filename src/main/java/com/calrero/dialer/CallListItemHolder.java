/*
 * Per-row cache of the views and action controls a call-list binder fills in lazily; each field
 * stays null until first bound.
 */
package com.calrero.dialer;

import android.widget.ImageView;
import android.widget.TextView;

class CallListItemHolder {
	public ImageView avatar;
	public CallItemActions actions;
	public TextView statusText;
	public TextView uriText;
}
