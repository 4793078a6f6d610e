/*
 * Closes the fragment's attachment popup when a touch lands outside the window, reported as
 * ACTION_OUTSIDE.
 */
package com.calrero.messages;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class TouchUpListener implements OnTouchListener {

    final MessagesFragment fragment;

    TouchUpListener(MessagesFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        int action = event.getAction();

        if (action == MotionEvent.ACTION_OUTSIDE) {
            fragment.hideAttachmentPopup();
        }

        // Returning false leaves the event unconsumed, so other handlers still receive it.
        return false;
    }
}
