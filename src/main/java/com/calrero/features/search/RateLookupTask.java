/*
 * Clears the found-user fields, starts an asynchronous rate check for the number, and wires the
 * international call and SMS buttons to that number. The rate result arrives later through
 * RateCallback.
 */
package com.calrero.features.search;

import com.calrero.VippieApplication;
import com.calrero.features.contacts.ContactsFeature;
import com.calrero.registration.CountryLookup;
import com.calrero.settings.AppAccess;
import com.calrero.sip.ContactUtils;
import com.voipswitch.sip.SipTarget;
import com.voipswitch.util.Uri;

class RateLookupTask implements Runnable
{
	final SearchResultDispatcher dispatcher;
	final String number;
	RateLookupTask(SearchResultDispatcher dispatcher, String number1) {
		this.dispatcher = dispatcher;
		this.number = number1;
	}
	@Override
	public void run() {
		this.dispatcher.activity.firstNameField.setText("");
		this.dispatcher.activity.lastNameField.setText("");
		this.dispatcher.activity.foundCountry.setText("");
		// This only registers a listener and sends the request; the fields cleared here are not
		// filled by the rate result.
		lookupRates(this.number);
		this.dispatcher.activity.userInfoText.setText("");

		openContactAction();
	}
	private void openContactAction() {
		// The raw number is used here with target kind 3 passed as is, while lookupRates
		// normalizes its own copy.
		SipTarget t = new SipTarget(new Uri(number, null), 3);
		dispatcher.activity.setupIntCallActions(t);
		dispatcher.activity.setupIntSmsActions(t);
	}

	private void lookupRates(String number) {
		CountryLookup r = new CountryLookup(this.dispatcher.activity.context);
		String rateNumber = ContactUtils.normalize(number);
		ContactsFeature rateFeature = VippieApplication.getFeatures().getContactsFeature();
		// The listener is registered before requestCheckrate, so the result has a receiver when it
		// arrives; RateCallback removes itself on the first update.
		rateFeature.addListener(new RateCallback(this, r, rateNumber, rateFeature));
		AppAccess s = VippieApplication.getSettings();
		// The request carries the stored login and password, and the normalized number prefixed
		// with the literal "int".
		rateFeature.requestCheckrate(s.getLogin(), s.getPassword(), "int" + rateNumber);
	}
}
