/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.contacts;

/**
 * Identifies one avatar image: the contact id (-1 when none) and the address it was asked for.
 */
public class AvatarKey {

    private final long contactId;
    private final String address;

    public AvatarKey(long contactId, String address) {
        this.contactId = contactId;
        this.address = address;
    }

    public long getContactId() {
        return contactId;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AvatarKey)) {
            return false;
        }
        AvatarKey other = (AvatarKey) o;
        return contactId == other.contactId && (address == null ? other.address == null : address.equals(other.address));
    }

    @Override
    public int hashCode() {
        return (int) (contactId ^ (contactId >>> 32)) * 31 + (address == null ? 0 : address.hashCode());
    }
}
