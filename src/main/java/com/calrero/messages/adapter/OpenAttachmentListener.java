/*
 * Click handler that starts the attachment download through the item's openAttachment;
 * showDownloadState installs it on the message container.
 */
package com.calrero.messages.adapter;

import android.view.View;

class OpenAttachmentListener implements View.OnClickListener {
    final AttachmentItem item;

    OpenAttachmentListener(AttachmentItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        item.openAttachment();
    }
}
