/*
 * Receives the number whose remove control was tapped in the owned-number list.
 */
package com.calrero.features.did;

public interface DidSelectionListener {

	void onNumberRemoveRequested(DidInfo number);

}
