/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.messages;

import com.voipswitch.util.Uri;

/**
 * Turns an address URI into the address a conversation is stored under.
 */
public final class UriUtils {

    private UriUtils() {
    }

    /**
     * The user part, routing prefix ("int...") kept; a URI without one gives its whole text.
     */
    public static String toAddress(Uri uri) {
        String user = uri.getUserName();
        return user != null && user.length() > 0 ? user : uri.toString();
    }
}
