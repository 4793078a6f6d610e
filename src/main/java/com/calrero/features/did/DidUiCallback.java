/*
 * Results and progress events from DidOfferProvider's worker threads. Each request thread calls
 * onRequestStart first and onRequestEnd at its end, and none of these calls run on the UI thread.
 */
package com.calrero.features.did;

import java.util.ArrayList;
import java.util.TreeMap;

public interface DidUiCallback {

	void onInsufficientFunds();

	void onNumbersLoaded(ArrayList items);

	void onCancelled(String response);

	void onOffersLoaded(TreeMap offers);

	void onBought(DidInfo didInfo);

	void onNumberUnavailable();

	void onAreasLoaded(ArrayList items);

	void onRequestStart();

	void onRequestEnd();

	void onRequestError();

}
