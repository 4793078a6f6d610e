/*
 * Handles the cancel button of the order confirmation dialog by cancelling the dialog, so nothing
 * is bought.
 */
package com.calrero.features.did;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	final DidActivity activity;

	CancelClickListener(DidActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}

}
