/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.contacts;

import android.graphics.Bitmap;

import com.calrero.util.ImageLoadCallback;

/**
 * Contact look-up by number and avatar loading.
 */
public interface ContactStorage {

    /**
     * The contact that has this number; when none has, an unsaved contact (id -1) made of the
     * number.
     */
    Contact findContact(String number, boolean useCache);

    /** The avatar if it is at hand now, else null; a later load reports to the callback. */
    Bitmap loadAvatar(Contact contact, ImageLoadCallback callback);
}
