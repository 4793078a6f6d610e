/*
 * Keep button of the number-removal dialog: the number stays, so the dialog only closes.
 */
package com.calrero.features.did;

import android.content.DialogInterface;

class DeclineDidListener implements DialogInterface.OnClickListener {

	final DidActivity activity;
	final DidInfo number;

	DeclineDidListener(DidActivity activity, DidInfo number) {
		this.activity = activity;
		this.number = number;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}

}
