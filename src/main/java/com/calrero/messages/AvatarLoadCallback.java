/*
 * Receives avatar load results and sends empty message 2 to the controller's handler so the list
 * can be redrawn. Nothing is sent if the callback was cancelled or the bitmap is null.
 */
package com.calrero.messages;

import android.graphics.Bitmap;

import com.calrero.util.ImageLoadCallback;
import com.voipswitch.contacts.AvatarKey;

class AvatarLoadCallback implements ImageLoadCallback<AvatarKey> {

    final ConversationController controller;

    private boolean cancelled;

    AvatarLoadCallback(ConversationController controller) {
        this.controller = controller;
    }

    @Override
    public void onImageLoaded(AvatarKey key, Bitmap avatar) {
        if (!cancelled && avatar != null) {
            controller.handler.sendEmptyMessage(2);
        }
    }

    public void cancel() {
        // The flag is never reset, so after cancel every later result is ignored.
        cancelled = true;
    }
}
