/*
 * Turns ApiMessageSender results into updates on the owning Session and its ChatManager cache.
 * Most callbacks get a response code as a string, parse it with Integer.valueOf and act only on
 * 200. The leave, delete and 444 paths all end in closeGroup, which closes the
 * group. Refreshes end in onConversationUpdated, which passes the data on and caches it.
 */
package com.calrero.messages;

import com.calrero.messages.groupchat.GroupChat;
import com.calrero.messages.groupchat.GroupChatState;
import com.calrero.messages.groupchat.MessageListener;

class GroupChatRequestListener extends MessageListener {

    final Session groupChat;

    GroupChatRequestListener(Session groupChat) {
        this.groupChat = groupChat;
    }

    @Override
    public void onFailure(String description) {
        groupChat.finishLoading();
        groupChat.showApiError();
    }

    @Override
    public void onJoinSucceeded(String responseCode) {
        groupChat.setGroupState(GroupChatState.ACTIVE);
        groupChat.finishLoading();
        groupChat.refreshConversation();
    }

    @Override
    public void onHttpFailure(int responseCode) {
        // Response 444 also ends loading and closes the group; every HTTP failure shows the error
        // toast.
        if (responseCode == 444) {
            groupChat.finishLoading();
            groupChat.closeGroup();
        }
        groupChat.showApiError();
    }

    @Override
    public void onLeaveSucceeded(String responseCode) {
        // Integer.valueOf throws NumberFormatException if the code is not numeric.
        int success = Integer.valueOf(responseCode);
        if (success == 200) {
            groupChat.notifyDeletedGroup();
            groupChat.closeGroup();
        }
    }

    @Override
    public void onDeleteSucceeded(String responseCode) {
        int success = Integer.valueOf(responseCode);
        if (success == 200) {
            groupChat.closeGroup();
            groupChat.notifyLeftGroup();
        }
    }

    @Override
    public void onRefreshRequested(String responseCode) {
        int success = Integer.valueOf(responseCode);
        if (success == 200) {
            groupChat.refreshConversation();
        }
    }

    @Override
    public void onMemberAdded(String responseCode) {
        int success = Integer.valueOf(responseCode);
        if (success == 200) {
            groupChat.refreshConversation();
        }
    }

    @Override
    public void onMemberRemoved(String responseCode) {
        int success = Integer.valueOf(responseCode);
        if (success == 200) {
            groupChat.finishLoading();
            groupChat.refreshConversation();
        }
    }

    @Override
    public void onConversationUpdated(GroupChat conversation) {
        groupChat.onConversationLoaded(conversation);
        groupChat.storeConversation(conversation);
        groupChat.setGroupState(GroupChatState.ACTIVE);
    }

    @Override
    public void onGroupCreated(long id) {
        groupChat.finishLoading();
        // The new id goes into login before refreshConversation, because getGroupId reads the id
        // from login.
        groupChat.login = String.valueOf(id);
        groupChat.refreshConversation();
        groupChat.notifyNewGroup();
        groupChat.refreshTitle();
    }
}
