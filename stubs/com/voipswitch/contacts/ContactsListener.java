/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.contacts;

/**
 * Told when the address book changed. ContactStore.addListener registers it.
 */
public interface ContactsListener {

    void onContactsChanged();
}
