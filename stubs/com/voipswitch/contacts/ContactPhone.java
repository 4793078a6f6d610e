/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.contacts;

/**
 * A phone of a contact: the number and its type (see ContactNumber).
 */
public class ContactPhone {

    private final PhoneNumber phone;
    private final int type;

    public ContactPhone(PhoneNumber phone, int type) {
        this.phone = phone;
        this.type = type;
    }

    public PhoneNumber getPhone() {
        return phone;
    }

    public int getType() {
        return type;
    }
}
