/*
 * Click handler for the gallery attachment option: logs the choice, asks the fragment to pick from
 * the gallery, then closes the attachment popup.
 */
package com.calrero.messages;

import android.view.View;
import android.view.View.OnClickListener;

import com.voipswitch.util.Logger;

class AttachGalleryClickListener implements OnClickListener {

    final MessagesFragment fragment;

    AttachGalleryClickListener(MessagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Logger.debug("Attachment: gallery");
        // The picker is requested before the popup is hidden.
        fragment.pickFromGallery();
        fragment.hideAttachmentPopup();
    }
};
