/*
 * Long-click handler for an attachment's view button that returns false, so the long press is
 * never consumed here.
 */
package com.calrero.messages.adapter;

import android.view.View;

class AttachmentLongClickListener implements View.OnLongClickListener {
    final AttachmentItem item;

    AttachmentLongClickListener(AttachmentItem item) {
        this.item = item;
    }

    @Override
    public boolean onLongClick(View view) {
        return false;
    }
}
