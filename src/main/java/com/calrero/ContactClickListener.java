/*
 * Opens the URI a user picks from a contact's number list through VippieApplication.handleUri,
 * then closes the dialog.
 */
package com.calrero;

import android.content.Context;
import android.content.DialogInterface;

import com.calrero.contacts.PhoneNumberLabels;
import com.voipswitch.util.Uri;

final class ContactClickListener implements DialogInterface.OnClickListener {
	final PhoneNumberLabels source;
	final Context context;
	final int position;

	ContactClickListener(PhoneNumberLabels source, Context context,
			int position) {
		super();
		this.source = source;
		this.context = context;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// The index which points straight into getUris, so the third row gives which 2 and
		// getUris()[2]; position is passed through unchanged.
		Uri uri = source.getUris()[which];
		VippieApplication.handleUri(context, uri, position);
		dialog.dismiss();
	}

}
