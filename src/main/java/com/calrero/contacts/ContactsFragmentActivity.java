package com.calrero.contacts;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.calrero.SingleFragmentActivity;

/**
 * Hosts either the multiple number picker or the contact picker, depending on
 * the pick mode carried by the intent.
 */
public class ContactsFragmentActivity extends SingleFragmentActivity {
	/**
	 * Picks the hosted fragment from the intent's pick mode: only PICK_MULTIPLE_VIPPIE_NUMBER gets
	 * MultiPickFragment, every other mode gets ContactPickerLauncher.
	 */
	@Override
	public Fragment createFragment() {
		Fragment fragment = null;
		Intent intent = getIntent();
		
		if (ContactPickMode.fromIntent(intent) == ContactPickMode.PICK_MULTIPLE_VIPPIE_NUMBER) {
			fragment = new MultiPickFragment();
		} else {
			fragment = new ContactPickerLauncher();
		}
		
		return fragment;
	}
}
