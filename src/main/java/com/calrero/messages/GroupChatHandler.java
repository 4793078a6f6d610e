/*
 * Adds message 3 to the shared messages handler. The GroupChat in msg.obj goes to
 * onConversationLoaded, and then the title is refreshed.
 */
package com.calrero.messages;

import android.os.Message;

import com.calrero.messages.groupchat.GroupChat;

class GroupChatHandler extends MessagesHandler {

    final Session groupChat;

    GroupChatHandler(Session groupChat) {
        super(groupChat);
        this.groupChat = groupChat;

    }

    @Override
    public void handleMessage(Message msg) {
        // The superclass handles every message first, so message 3 also passes through its
        // handling.
        super.handleMessage(msg);
        switch (msg.what) {

            // conversation loaded
            case 3:
                groupChat.onConversationLoaded((GroupChat) msg.obj);
                groupChat.refreshTitle();
                break;
            default:
                break;
        }
    }
}
