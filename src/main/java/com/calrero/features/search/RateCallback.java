/*
 * Receives one checkrate result for a number, removes itself from the contacts feature so it fires
 * once, and posts a RateInfoUpdater to the activity handler so the views are updated on that
 * handler's thread.
 */
package com.calrero.features.search;

import com.calrero.features.rates.CheckrateListener;
import com.calrero.features.contacts.ContactsFeature;
import com.calrero.features.rates.RateInfo;
import com.calrero.registration.CountryLookup;

class RateCallback implements CheckrateListener
{

	final RateLookupTask outer;
	final CountryLookup registration;
	final String rateNumber;
	final ContactsFeature rateFeature;
	final String callerId;
	RateCallback(RateLookupTask f, CountryLookup r, String rateNumber1, ContactsFeature rateFeature1) {
		this.outer = f;
		this.registration = r;
		this.rateNumber = rateNumber1;
		this.rateFeature = rateFeature1;
		// The ISO code is looked up once, at construction, from the number with a leading "+", and
		// is used later to choose the flag image.
		this.callerId = this.registration.getIsoCodeForNumber("+" + this.rateNumber);
	}
	@Override
	public void onCheckrateUpdate(RateInfo rates) {
		this.rateFeature.removeListener(this);
		this.outer.dispatcher.activity.handler.post(new RateInfoUpdater(this, rates));
	}
}
