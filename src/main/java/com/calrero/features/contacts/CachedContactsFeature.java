package com.calrero.features.contacts;

import com.voipswitch.sip.SipClient;

/**
 * Keeps the rates tables for the session of one SIP account: FeatureRegistry builds it once, with
 * the account it is made for.
 */
public class CachedContactsFeature extends LocalContactsFeature {

	final SipClient account;

	public CachedContactsFeature(SipClient account) {
		this.account = account;
	}
}
