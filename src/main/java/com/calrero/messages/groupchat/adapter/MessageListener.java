/*
 * Reloads the shown group's sender names whenever the contact store reports an update. Nothing
 * happens before a group is known.
 */
package com.calrero.messages.groupchat.adapter;

import com.voipswitch.contacts.ContactStoreListener;

class MessageListener implements ContactStoreListener {
    final GroupChatMessageAdapter chat;

    MessageListener(GroupChatMessageAdapter chat) {
        this.chat = chat;
    }

    public void onUpdate() {
        if (chat.currentGroupId != -1) {
            chat.chatListener.onGroupChanged(chat.currentGroupId);
        }
    }
}
