package com.calrero.messages;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Handles a general attach click, then closes the popup.
 */
class AttachClickListener implements OnClickListener {

    final MessagesFragment fragment;

    AttachClickListener(MessagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        fragment.handleAttachClick();
        fragment.hideAttachmentPopup();
    }
}
