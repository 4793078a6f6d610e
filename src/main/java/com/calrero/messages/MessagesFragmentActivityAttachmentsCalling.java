package com.calrero.messages;

/**
 * The chat opened from a call screen's attachment button: its attachment popup is shown, and
 * closing it closes the screen.
 */
public class MessagesFragmentActivityAttachmentsCalling extends MessagesFragmentActivity {

    @Override
    protected MessagesFragment createChatFragment() {
        return new AttachmentsCallingFragment();
    }
}
