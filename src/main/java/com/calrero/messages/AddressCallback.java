/*
 * Listener that is told which address was added or removed.
 */
package com.calrero.messages;

public interface AddressCallback {
	void onEntryAdded(String address);

	void onEntryRemoved(String address);
}
