/*
 * Maps the soft keyboard's Send and Done actions to a click on the fragment's send button, so the
 * keyboard submits a message the same way the button does.
 */
package com.calrero.messages;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

class EditorActionListener implements OnEditorActionListener {

    final MessagesFragment fragment;

    EditorActionListener(MessagesFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Captures the 'Enter' button on the keyboard
     */
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any other action, such as Next or Go, returns false and is left to the text view's
        // default handling.
        boolean handled = false;

        if (actionId == EditorInfo.IME_ACTION_SEND) {

            fragment.sendButton.performClick();
            handled = true;

        } else if (actionId == EditorInfo.IME_ACTION_DONE) {

            fragment.sendButton.performClick();
            handled = true;
        }

        return handled;
    }
}
