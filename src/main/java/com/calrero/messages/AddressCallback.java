/*
 * Listener that is told the address an AddressResolver resolved, or that it could not resolve one.
 */
package com.calrero.messages;

public interface AddressCallback {
	void onResolved(String address);

	void onUnresolved(String address);
}
