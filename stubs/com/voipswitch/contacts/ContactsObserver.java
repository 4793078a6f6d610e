/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.contacts;

/**
 * Told when the address book changed; registered with ContactStore.addObserver.
 */
public interface ContactsObserver extends ContactsListener {
}
