package com.calrero.contacts;

import android.content.Intent;

/**
 * What the contact picker does with a tapped contact. It travels between screens as an intent
 * extra; an intent without it means NORMAL.
 */
public enum ContactPickMode {
	NORMAL,
	PICK_PHONE_NUMBER,
	PICK_PHONE_NUMBER_FOR_SHARE,
	PICK_PHONE_NUMBER_FOR_TELL,
	PICK_PHONE_NUMBER_FOR_TELL_SMS,
	PICK_PHONE_NUMBER_FOR_TRANSFER,
	PICK_MULTIPLE_VIPPIE_NUMBER;

	private static final String EXTRA_PICK_MODE = "contact_pick_mode";

	public static ContactPickMode fromIntent(Intent intent) {
		String name = intent != null ? intent.getStringExtra(EXTRA_PICK_MODE) : null;
		return name != null ? valueOf(name) : NORMAL;
	}

	public void applyToIntent(Intent intent) {
		intent.putExtra(EXTRA_PICK_MODE, name());
	}
}
