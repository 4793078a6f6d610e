package com.calrero.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * TitleBar's back button: closes the screen that shows the bar.
 */
class BackClickListener implements View.OnClickListener {

	final TitleBar titleBar;
	final Context context;

	BackClickListener(TitleBar titleBar, Context context) {
		this.titleBar = titleBar;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
