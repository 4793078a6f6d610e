/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.contacts;

import com.voipswitch.util.Uri;

/**
 * Anything shown in a contact or search list that stands for one address.
 */
public interface ContactEntry {

    Uri getUri();
}
