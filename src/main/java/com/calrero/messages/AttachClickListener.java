package com.calrero.messages;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Handles a click on the location button: starts the location picker, then closes the popup.
 */
class AttachClickListener implements OnClickListener {

    final MessagesFragment fragment;

    AttachClickListener(MessagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        fragment.pickLocation();
        fragment.hideAttachmentPopup();
    }
}
