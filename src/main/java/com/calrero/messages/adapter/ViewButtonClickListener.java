/*
 * Forwards a tap on the view button to the message container, whose ContentClickListener opens or
 * plays the file.
 */
package com.calrero.messages.adapter;

import android.view.View;

class ViewButtonClickListener implements View.OnClickListener {
    final AttachmentItem item;
    final MessageViewHolder holder;

    ViewButtonClickListener(AttachmentItem item, final MessageViewHolder holder) {
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.messageContainer.performClick();
    }
}
