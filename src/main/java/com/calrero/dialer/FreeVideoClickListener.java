/*
 * Calls onFreeVideo on the searching dialog's callback and then dismisses the dialog, which also
 * drops its pending state messages.
 */
package com.calrero.dialer;

import android.view.View;

class FreeVideoClickListener implements View.OnClickListener {

	final SearchingDialog dialog;

	FreeVideoClickListener(SearchingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View src) {
		dialog.callback.onFreeVideo();
		dialog.dismiss(); 
	}

}
