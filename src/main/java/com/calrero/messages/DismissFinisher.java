/*
 * Popup dismiss listener that finishes the owner's activity, but only while the owner still holds
 * a popup and the activity is not already finishing.
 */
package com.calrero.messages;

import android.widget.PopupWindow;

class DismissFinisher implements PopupWindow.OnDismissListener {
    final AttachmentsCallingFragment owner;

    DismissFinisher(AttachmentsCallingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        if (owner.attachmentPopup != null && !owner.getActivity().isFinishing()) {
            owner.getActivity().finish();
        }
    }
}
