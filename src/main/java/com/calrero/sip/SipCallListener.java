package com.calrero.sip;

/**
 * Told by the contact sync (ContactUtils.syncContacts) when the server's answer changed which
 * contacts are app users.
 */
public interface SipCallListener {

	void onListChanged();
}
