/*
 * Calls onFreeAudio on the searching dialog's callback and then dismisses the dialog, which also
 * drops its pending state messages.
 */
package com.calrero.dialer;

import android.view.View;

class FreeAudioClickListener implements View.OnClickListener {

	final SearchingDialog dialog;

	FreeAudioClickListener(SearchingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View src) {
		dialog.callback.onFreeAudio();
		dialog.dismiss();
	}

}
