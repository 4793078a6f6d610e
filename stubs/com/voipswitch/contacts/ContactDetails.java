/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.contacts;

/**
 * What is known of a contact beyond its name: its main phone.
 */
public class ContactDetails {

    private final PhoneNumber phone;

    public ContactDetails(PhoneNumber phone) {
        this.phone = phone;
    }

    public PhoneNumber getPhone() {
        return phone;
    }
}
