/*
 * A messages list adapter hands this callback to the contact store's avatar loader. Each loaded
 * image result is cast to a Contact and passed on to onAvatarLoaded.
 */
package com.calrero.messages.widget;

import android.graphics.Bitmap;

import com.calrero.util.ImageLoadCallback;
import com.voipswitch.contacts.Contact;

class AvatarLoadCallback implements ImageLoadCallback {

    final MessagesListAdapter adapter;
    private boolean cancelled;

    AvatarLoadCallback(MessagesListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onImageLoaded(Object object, Bitmap bitmap) {
        // The loaded object is cast to Contact, so a result for any other type throws
        // ClassCastException.
        this.onAvatarLoaded((Contact) object, bitmap);
    }

    public void onAvatarLoaded(Contact contact, Bitmap bitmap) {
        if (!cancelled) {
            if (null != bitmap) {
            }
        }
    }

}
