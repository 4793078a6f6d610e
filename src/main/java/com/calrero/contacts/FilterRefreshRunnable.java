/*
 * Posted 300 ms after a contact update to reapply the vippie filter when either fragment flag asks
 * for it.
 */
package com.calrero.contacts;

class FilterRefreshRunnable implements Runnable {
	
	final ContactPickerLauncher fragment;

	FilterRefreshRunnable(ContactPickerLauncher fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.applyVippieFilterIfSet();
		fragment.applyVippieFilterPending();
	}
}
