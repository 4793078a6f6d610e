/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.contacts;

import android.content.Intent;
import android.graphics.Bitmap;

import com.calrero.util.ImageLoadCallback;

/**
 * The app's view of the address book: look-ups by number or id, names, avatars, the intents
 * that open the system contacts screens, and change listeners. ContactsProvider (implemented by
 * the app's contacts repository) does the work.
 */
public interface ContactStore extends ContactStorage {

    void addListener(ContactsListener listener);

    void removeListener(ContactsListener listener);

    void addObserver(ContactsObserver observer);

    void removeObserver(ContactsObserver observer);

    Contact[] getContacts();

    Contact getContact(long id, boolean useCache);

    /** Same as findContact. */
    Contact getContact(String number, boolean useCache);

    /** Same as findContact. */
    Contact getContactByNumber(String number, boolean useCache);

    /** A copy of the contact found for the number. */
    ContactInfo lookup(String number, boolean useCache);

    /** Name of the stored contact that has this number; null when no stored contact has it. */
    String getContactName(String number, boolean useCache);

    /** Same as getContactName. */
    String findName(String number, boolean useCache);

    /** The signed-in account; null while none is signed in. */
    Contact getCurrentUser();

    /** Same as loadAvatar. */
    Bitmap getAvatar(Contact contact, ImageLoadCallback callback);

    boolean deleteContact(Contact contact);

    /** Opens the system screen that creates a contact. */
    Intent newInsertIntent();

    /** Same as newInsertIntent. */
    Intent buildAddIntent();

    /** Opens the system contact picker. */
    Intent pickContactIntent();

    /** Opens the system screen that shows the contact. */
    Intent buildContactIntent(Contact contact);

    /**
     * The insert-intent extra for an app key: "intent_insert_name", "intent_insert_email",
     * "intent_insert_phone", "intent_insert_im_protocol", "intent_insert_im_handle".
     */
    String getExtraKey(String key);
}
