/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.contacts;

import android.content.Intent;
import android.graphics.Bitmap;

import com.calrero.util.ImageLoadCallback;

/**
 * What a contacts repository implements (the app's com.calrero.contacts.ContactsRepository over
 * Android's ContactsContract). The rest of ContactStore is answered here from these members.
 */
public interface ContactsProvider extends ContactStore {

    Contact findContactByNumber(String number, boolean useCache);

    Contact getLastContact();

    void updateContact(Contact contact);

    Intent getEditIntent(Contact contact);

    Intent getInsertIntent();

    Intent getPickIntent();

    String getInsertIntentKey(String key);

    Bitmap loadPhoneAvatar(PhoneNumber phoneNumber, ImageLoadCallback callback);

    boolean hasAvatarFor(String number);

    @Override
    default Contact findContact(String number, boolean useCache) {
        return findContactByNumber(number, useCache);
    }

    @Override
    default Contact getContact(String number, boolean useCache) {
        return findContactByNumber(number, useCache);
    }

    @Override
    default Contact getContactByNumber(String number, boolean useCache) {
        return findContactByNumber(number, useCache);
    }

    @Override
    default ContactInfo lookup(String number, boolean useCache) {
        return new ContactInfo(findContactByNumber(number, useCache));
    }

    @Override
    default String getContactName(String number, boolean useCache) {
        Contact contact = number == null ? null : findContactByNumber(number, useCache);
        return contact != null && contact.getId() >= 0 ? contact.getName() : null;
    }

    @Override
    default String findName(String number, boolean useCache) {
        return getContactName(number, useCache);
    }

    /** ContactsRepository overrides this with the signed-in account. */
    @Override
    default Contact getCurrentUser() {
        return null;
    }

    @Override
    default Bitmap getAvatar(Contact contact, ImageLoadCallback callback) {
        return loadAvatar(contact, callback);
    }

    @Override
    default void addObserver(ContactsObserver observer) {
        addListener(observer);
    }

    @Override
    default void removeObserver(ContactsObserver observer) {
        removeListener(observer);
    }

    @Override
    default Intent newInsertIntent() {
        return getInsertIntent();
    }

    @Override
    default Intent buildAddIntent() {
        return getInsertIntent();
    }

    @Override
    default Intent pickContactIntent() {
        return getPickIntent();
    }

    @Override
    default Intent buildContactIntent(Contact contact) {
        Intent intent = getEditIntent(contact);
        intent.setAction(Intent.ACTION_VIEW);
        return intent;
    }

    @Override
    default String getExtraKey(String key) {
        return getInsertIntentKey(key);
    }
}
