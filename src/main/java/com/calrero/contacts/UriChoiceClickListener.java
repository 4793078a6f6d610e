/*
 * Handles a tap in the number choice dialog. It returns the uri at the tapped index from the
 * PhoneNumberLabels that built the labels, which ends the picker activity.
 */
package com.calrero.contacts;

import android.content.DialogInterface;

import com.voipswitch.util.Uri;

class UriChoiceClickListener implements DialogInterface.OnClickListener {
	
	final ContactPickerLauncher fragment;
	final PhoneNumberLabels choiceBuilder;

	UriChoiceClickListener(ContactPickerLauncher fragment,
			PhoneNumberLabels choiceBuilder) {
		this.fragment = fragment;
		this.choiceBuilder = choiceBuilder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the index of the tapped label, so getUris must be in the same order as
		// getLabels.
		Uri uri = choiceBuilder.getUris()[which];
		fragment.returnUri(uri);
		dialog.dismiss();
	}
}
