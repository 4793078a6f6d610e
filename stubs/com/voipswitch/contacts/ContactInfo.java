/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.contacts;

/**
 * The answer of ContactStore.lookup: a copy of the contact found for a number (or of the
 * unsaved contact made of that number).
 */
public class ContactInfo extends Contact {

    public ContactInfo(Contact source) {
        if (source != null) {
            id = source.id;
            name = source.name;
            numbers.addAll(source.numbers);
            starred = source.starred;
            sipUri = source.sipUri;
        }
    }
}
