package com.calrero.features.rates;

/**
 * Gets the answers of ContactsFeature.requestCheckrate, on the lookup's worker thread.
 */
public interface CheckrateListener {

	void onCheckrateUpdate(RateInfo rate);
}
