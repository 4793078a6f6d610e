/*
 * OK button of the number-bought dialog: closes it and reloads the owned numbers, which now
 * include the new one.
 */
package com.calrero.features.did;

import android.content.DialogInterface;

class OkDialogListener implements DialogInterface.OnClickListener {

	final DidActivity activity;

	OkDialogListener(DidActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
		activity.offerProvider.loadNumbers();
	}

}
