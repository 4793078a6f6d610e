/*
 * Click handler for the audio attachment option: logs the choice, asks the fragment to pick audio,
 * then closes the attachment popup.
 */
package com.calrero.messages;

import android.view.View;
import android.view.View.OnClickListener;

import com.voipswitch.util.Logger;

class AttachAudioClickListener implements OnClickListener {

    final MessagesFragment fragment;

    AttachAudioClickListener(MessagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Logger.debug("Attachment: audio");
        // The picker is requested before the popup is hidden.
        fragment.pickAudio();
        fragment.hideAttachmentPopup();

    }
};
