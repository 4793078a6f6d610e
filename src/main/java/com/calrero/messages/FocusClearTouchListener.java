/*
 * On a finger-down while the message input has focus, clears that focus and tells the fragment; on
 * any touch, hides the emoticon picker if it is shown.
 */
package com.calrero.messages;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class FocusClearTouchListener implements OnTouchListener {

    final MessagesFragment fragment;

    FocusClearTouchListener(MessagesFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (fragment.messageInput.hasFocus() && (event.getAction() == MotionEvent.ACTION_DOWN))
        {
            fragment.messageInput.clearFocus();
            fragment.onFocusLost();
        }
        if (fragment.isEmotPickerVisible())
        {
            fragment.setEmotPickerVisible(false);
        }
        // Returning false leaves the event unconsumed, so the touched view still handles it
        // normally.
        return false;
    }
};
