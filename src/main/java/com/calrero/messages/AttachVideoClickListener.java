/*
 * Click handler for the video attachment option: logs the choice, asks the fragment to pick a
 * video, then closes the attachment popup.
 */
package com.calrero.messages;

import android.view.View;
import android.view.View.OnClickListener;

import com.voipswitch.util.Logger;

class AttachVideoClickListener implements OnClickListener {

    final MessagesFragment fragment;

    AttachVideoClickListener(MessagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Logger.debug("Attachment: video");
        // The picker is requested before the popup is hidden.
        fragment.pickVideo();
        fragment.hideAttachmentPopup();

    }
};
