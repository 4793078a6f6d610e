/*
 * Declares the feature services the app can obtain, each through its own accessor; only the
 * storage accessor takes an Android Context, which the implementation passes on when it builds a
 * handler.
 */
package com.calrero.features;

import android.content.Context;

import com.calrero.activation.ActivationStep;
import com.calrero.features.balance.BalanceProvider;
import com.calrero.features.contacts.ContactsFeature;
import com.calrero.features.geolocation.LocationService;
import com.calrero.purchase.PurchaseHandler;

public interface FeatureProvider {

	LocationService getGeolocation();

	BalanceProvider getBalanceProvider();

	ContactsFeature getContactsFeature();

	PurchaseHandler getStorage(Context context);

	ActivationStep getActivation();

}
