/*
 * Forwards focus changes of the watched view to the fragment's typing state: gaining focus sets
 * typing to true and losing it sets it to false.
 */
package com.calrero.messages;

import android.view.View;
import android.view.View.OnFocusChangeListener;

class FocusChangeListener implements OnFocusChangeListener {

    final MessagesFragment fragment;

    FocusChangeListener(MessagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        fragment.setTyping(hasFocus);
    }
}
