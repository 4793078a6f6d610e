package com.calrero.messages;

/**
 * Turns an address as the screens hold it ("sip:user@host", "user@host" or "user") into the user
 * part a conversation is stored under, and builds "scheme:address" forms.
 */
public class AddressResolver {

    private static final String SIP_SCHEME = "sip:";

    /** Hands the user part of address to callback, or reports address unresolved when it has none. */
    public void resolve(String address, AddressCallback callback) {
        String user = address != null ? removeSipScheme(address) : null;
        if (user != null && user.indexOf('@') >= 0) {
            user = user.substring(0, user.indexOf('@'));
        }
        if (user == null || user.length() == 0) {
            callback.onUnresolved(address);
        } else {
            callback.onResolved(user);
        }
    }

    public static String removeSipScheme(String address) {
        return address != null && address.startsWith(SIP_SCHEME) ? address.substring(SIP_SCHEME.length()) : address;
    }

    /** scheme ":" address, unless address already starts with that scheme. */
    public static String toSipAddress(String scheme, String address) {
        String prefix = scheme + ":";
        return address == null || address.startsWith(prefix) ? address : prefix + address;
    }
}
