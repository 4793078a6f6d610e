/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.contacts;

/**
 * Finer contact list events. A change of the address book as a whole arrives as onListChanged().
 */
public interface ContactsDataListener extends ContactsListener {

    void onListChanged();

    void onContactUpdated(String contactId);

    void onAvatarChanged(String contactAddress);

    void onAvatarThumbnailChanged(String contactAddress);

    void onDataCleared();

    void onDataUnavailable();

    @Override
    default void onContactsChanged() {
        onListChanged();
    }
}
