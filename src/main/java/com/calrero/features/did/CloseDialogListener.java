/*
 * OK button of the number-removed dialog: closes it and reloads the owned numbers.
 */
package com.calrero.features.did;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {

	final DidActivity activity;

	CloseDialogListener(DidActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
		activity.offerProvider.loadNumbers();
	}

}
