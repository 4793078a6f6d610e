/*
 * Remove button of the number-removal dialog: asks the provider to cancel the number, then closes
 * the dialog. The reply arrives through DidUiBridge.onCancelled.
 */
package com.calrero.features.did;

import android.content.DialogInterface;

class ConfirmDidListener implements DialogInterface.OnClickListener {

	final DidActivity activity;
	final DidInfo number;

	ConfirmDidListener(DidActivity activity, DidInfo number) {
		this.activity = activity;
		this.number = number;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		activity.offerProvider.cancelNumber(number.phoneNumber, true);
		dialog.dismiss();
	}

}
