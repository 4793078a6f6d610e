/*
 * Calls onPaidCall on the searching dialog's callback and then dismisses the dialog; three buttons
 * share one instance of it.
 */
package com.calrero.dialer;

import android.view.View;

class PaidCallClickListener implements View.OnClickListener {

	final SearchingDialog dialog;

	PaidCallClickListener(SearchingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View src) {
		dialog.callback.onPaidCall();
		dialog.dismiss();
	}
}
