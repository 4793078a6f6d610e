package com.calrero.messages.groupchat;

/**
 * Results of the requests about one group chat invitation; each defaults to doing nothing.
 */
public abstract class GroupChatCallback {

    public void onErrorMessage(String message) {
    }

    public void onErrorCode(int error) {
    }

    public void onGroupChatReceived(GroupChat groupChat) {
    }

    public void onActivated(String message) {
    }

    public void onClosed(String message) {
    }
}
