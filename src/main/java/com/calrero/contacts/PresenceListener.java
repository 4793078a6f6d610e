/*
 * Watches SIP presence for the picker: any presence change or clear hides the fragment's progress
 * indicator, and a note carrying an alc value triggers an avatar check when it differs from the
 * last alc stored for that user.
 */
package com.calrero.contacts;

import com.calrero.VippieApplication;
import com.calrero.features.avatar.AvatarUpdater;
import com.voipswitch.sip.PresenceObserver;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

class PresenceListener implements PresenceObserver {
	
	final ContactPickerLauncher fragment;
	
	PresenceListener(ContactPickerLauncher fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onPresenceChanged(SipUri uri, int presence, String note) {
		ContactPickerLauncher.setProgressVisible(fragment,false);
	}

	@Override
	public void onPresenceCleared() {
		ContactPickerLauncher.setProgressVisible(fragment,false);
	}

	@Override
	public void onPresenceHasAlc(SipUri uri, final String noteAlc) {		

		updateAvatarsIfNeeded(uri,noteAlc);
	}

	private void updateAvatarsIfNeeded(SipUri uri, String noteAlc) {
		
		// Any exception, including one from a null alc value, is logged at info level and the
		// check is skipped.
		try {
			AvatarUpdater loader = VippieApplication.getSipManager().getAvatarUpdater();
			
			String lastAlc = loader.getLastAlc(uri.getUserName());
			
			// Both values have T replaced by a space before comparing, so "xTy" and "x y" count as
			// equal.
			noteAlc = noteAlc.replace("T", " ");
			lastAlc = lastAlc.replace("T", " ");
			
			Logger.debug("ContactsActivity: onPresenceHasAlc: alc from note is " + noteAlc+ "last alc is " + lastAlc);
			
			// An empty note never triggers a check, even when the last alc differs.
			if(!(lastAlc.equals(noteAlc)) && !noteAlc.equals("")){			
				Logger.debug("ContactsActivity: onPresenceHasAlc: check for new avatars");				
				loader.checkForNewAvatars();			
			}
			else{
				Logger.debug("ContactsActivity: onPresenceHasAlc: check for new avatars not needed");
			}
		} catch(Exception e) {
			Logger.info("ContactsActivity: onPresenceHasAlc: error with alc= " + noteAlc + " ",e);
		}
	}
}
