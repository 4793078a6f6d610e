/*
 * OK button of the insufficient-funds dialog: closes it.
 */
package com.calrero.features.did;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

	final DidActivity activity;

	CancelDialogListener(DidActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}

}
