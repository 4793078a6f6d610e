/*
 * Click handler that forwards a tap on the message body to the item's onContentClick, which opens
 * or plays the file.
 */
package com.calrero.messages.adapter;

import android.view.View;

class ContentClickListener implements View.OnClickListener {
    final AttachmentItem item;

    ContentClickListener(AttachmentItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        item.onContentClick();
    }
}
