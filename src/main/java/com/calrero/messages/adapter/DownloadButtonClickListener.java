/*
 * Forwards a tap on the download button to the message container's current listener, which
 * showDownloadState sets to open the attachment.
 */
package com.calrero.messages.adapter;

import android.view.View;

class DownloadButtonClickListener implements View.OnClickListener {
    final AttachmentItem item;
    final MessageViewHolder holder;

    DownloadButtonClickListener(AttachmentItem item, MessageViewHolder holder) {
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.messageContainer.performClick();
    }
}
