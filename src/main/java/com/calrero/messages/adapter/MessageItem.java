package com.calrero.messages.adapter;

import android.view.View;

/**
 * One row of a conversation: bind fills the row's view with the message, reset clears what a
 * previous message left in a reused view.
 */
public interface MessageItem {

    void bind(View view);

    void reset(View view);
}
