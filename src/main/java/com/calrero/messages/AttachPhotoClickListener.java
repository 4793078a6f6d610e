/*
 * Click handler for the photo attachment option: logs the choice, asks the fragment to take a
 * photo, then closes the attachment popup.
 */
package com.calrero.messages;

import android.view.View;
import android.view.View.OnClickListener;

import com.voipswitch.util.Logger;

class AttachPhotoClickListener implements OnClickListener {

    final MessagesFragment fragment;

    AttachPhotoClickListener(MessagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Logger.debug("Attachment: foto");
        // The camera is requested before the popup is hidden.
        fragment.takePhoto();
        fragment.hideAttachmentPopup();
    }
};
