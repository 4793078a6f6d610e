/*
 * Handles the cancel button of the number-removal dialog by cancelling the dialog, so no removal
 * request is sent.
 */
package com.calrero.features.did;

import android.content.DialogInterface;

class CancelRemoveListener implements DialogInterface.OnClickListener {

	final DidActivity activity;

	CancelRemoveListener(DidActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}

}
