package com.calrero.messages;

import android.widget.PopupWindow.OnDismissListener;

/**
 * Dismissing the popup needs no cleanup in this listener.
 */
class PopupDismissListener implements OnDismissListener {

    final MessagesFragment fragment;

    PopupDismissListener(MessagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        // nothing to do when the popup closes
    }

};
