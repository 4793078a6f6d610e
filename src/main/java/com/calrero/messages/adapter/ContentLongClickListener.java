/*
 * Long-click handler for the message container that returns false, so the long press is not
 * consumed here.
 */
package com.calrero.messages.adapter;

import android.view.View;

class ContentLongClickListener implements View.OnLongClickListener {
    final AttachmentItem item;

    ContentLongClickListener(AttachmentItem item) {
        this.item = item;
    }

    @Override
    public boolean onLongClick(View view) {
        return false;
    }
}
