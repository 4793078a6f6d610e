/*
 * Close-button handler that only dismisses the searching dialog and calls none of its callback
 * methods.
 */
package com.calrero.dialer;

import android.view.View;

class CloseDialogListener implements View.OnClickListener {

	final SearchingDialog dialog;

	CloseDialogListener(SearchingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View src) {
		dialog.dismiss();
	}

}
