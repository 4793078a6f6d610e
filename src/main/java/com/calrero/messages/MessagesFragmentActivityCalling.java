package com.calrero.messages;

/**
 * The chat opened from a call screen: the calling layout, keyboard raised.
 */
public class MessagesFragmentActivityCalling extends MessagesFragmentActivity {

    @Override
    protected MessagesFragment createChatFragment() {
        return new CallingFragment();
    }
}
