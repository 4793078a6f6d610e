/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.contacts;

/**
 * Told through onUpdate() when the contact store changed.
 */
public interface ContactStoreListener extends ContactsListener {

    void onUpdate();

    @Override
    default void onContactsChanged() {
        onUpdate();
    }
}
