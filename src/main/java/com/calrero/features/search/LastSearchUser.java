/*
 * Remembers the latest lookup as a number and a state string, either a login, "non_vippie_user" or
 * "sip_not_found", and reports that state only for the same number. The public methods lock on the
 * instance, except hasResultFor, which calls the locked getResultState twice.
 */
package com.calrero.features.search;

import com.calrero.sip.ContactUtils;
import com.voipswitch.util.Logger;

public class LastSearchUser {
		

	private String lastNumber;
	private String sipState = "sip_not_found";
	
	private boolean searchInProgress = true;
	
	private void setSipState(String sipState) {
		Logger.debug(String.format("LastSearchUser: sipNumber changed form %s to %s", this.sipState, sipState));
		this.sipState = sipState;
	}
	
	public synchronized void setNonVippieNumber(String number) {
		lastNumber = digitsOnly(number);
		setSipState("non_vippie_user");
	}

	public synchronized void setSearchResult(FoundUser user) {
		
		// A null user or login 0 resets the state to "sip_not_found" and leaves lastNumber as it
		// was.
		if(user != null && user.getLogin() != 0) {
			setSipState(String.valueOf(user.getLogin()));
			
			this.lastNumber = user.getPhoneNumber();
		} else
			setSipState("sip_not_found");
	}
	
	public synchronized String getResultState(String number) {
		String currentNumber = ContactUtils.normalizeNumber(number);
		
		// A number other than the remembered one yields "sip_not_found", whatever state is stored.
		if(currentNumber.equals(lastNumber)) {
			return sipState;			
		} else 
			return "sip_not_found";
	}

	public synchronized boolean isSearchInProgress() {
		Logger.debug("LastSearchUser: search in progress?: " + searchInProgress);
		return searchInProgress;
	}

	public synchronized void setSearchInProgress(boolean searchInProgress) {
		Logger.debug("LastSearchUser: set search in progress to: " + searchInProgress);
		this.searchInProgress = searchInProgress;
	}
	
	public boolean hasResultFor(String number) {
		boolean result = true;
		String digits = digitsOnly(number);
		// Net effect: false only when the state for these digits is "sip_not_found"; a login or
		// "non_vippie_user" gives true.
		if(getResultState(digits).equals("sip_not_found") 
				&&
			!getResultState(digits).equals("non_vippie_user")
			)
			result = false;
		else
			result = true;
		
		Logger.debug("LastSearchUser: already have result for nubmer: " + digits + " :" + result);
		return result;
	}

	
	private String digitsOnly(String number) {		
		// Strips every non-digit, so "+1 (555) 01" becomes "155501".
		return number.replaceAll("\\D", "");
	}
	
}
