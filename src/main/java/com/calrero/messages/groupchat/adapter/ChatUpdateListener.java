/*
 * Keeps GroupChatMessageAdapter's sender-name map in step with a group's members. When the group
 * the adapter shows changes, it rebuilds the id-to-name map from ChatManager and asks the list to
 * redraw. Events for other groups are ignored.
 */
package com.calrero.messages.groupchat.adapter;

import com.calrero.messages.groupchat.ChatListener;
import com.calrero.messages.groupchat.ChatManager;
import com.calrero.messages.groupchat.GroupMember;
import com.calrero.messages.groupchat.MemberItem;

import java.util.HashMap;
import java.util.List;

class ChatUpdateListener implements ChatListener {
    final GroupChatMessageAdapter chat;

    ChatUpdateListener(GroupChatMessageAdapter chat) {
        this.chat = chat;
    }

    public void onGroupChanged(long id) {
        if (chat.currentGroupId == id) {
            ChatManager chatManager = ChatManager.getInstance();
            List members = chatManager.getMembers(id);
            updateUserNames(members);
            chat.notifyDataSetChanged();
        }
    }

    private void updateUserNames(List list) {
        // A new map replaces the old one rather than clearing it, so ids of members no longer
        // listed drop out.
        chat.userNames = new HashMap(list.size());
        for (Object anList : list) {
            GroupMember gm = (GroupMember) anList;
            MemberItem item = new MemberItem(gm);
            chat.userNames.put(item.getUserId(), item.getName());
        }
    }
}
