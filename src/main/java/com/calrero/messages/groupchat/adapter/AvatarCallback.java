/*
 * Adapts the image loader's generic callback to a contact-typed method. AvatarListAdapter passes
 * one instance with each contact-store avatar request. The loaded item must be a Contact, or the
 * cast in onImageLoaded throws.
 */
package com.calrero.messages.groupchat.adapter;

import android.graphics.Bitmap;

import com.calrero.util.ImageLoadCallback;
import com.voipswitch.contacts.Contact;

class AvatarCallback implements ImageLoadCallback {
    final AvatarListAdapter adapter;

    AvatarCallback(AvatarListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onImageLoaded(Object item, Bitmap bitmap) {
        onAvatarLoaded((Contact) item, bitmap);
    }

    public void onAvatarLoaded(Contact contact, Bitmap bitmap) {
        // nothing to do once loading finishes
    }
}
