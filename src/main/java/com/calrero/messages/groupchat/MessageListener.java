package com.calrero.messages.groupchat;

/**
 * Results of ApiMessageSender's requests, delivered on the main thread; each defaults to doing
 * nothing. A request that got no answer ends in onFailure (onError for a sent message), an answer
 * other than 200 in onHttpFailure (onErrorCode).
 */
public abstract class MessageListener {

    public void onMessageSent(String responseCode) {
    }

    public void onError(String description) {
    }

    public void onErrorCode(int responseCode) {
    }

    public void onFailure(String description) {
    }

    public void onHttpFailure(int responseCode) {
    }

    public void onGroupCreated(long id) {
    }

    public void onJoinSucceeded(String responseCode) {
    }

    public void onLeaveSucceeded(String responseCode) {
    }

    public void onDeleteSucceeded(String responseCode) {
    }

    public void onRefreshRequested(String responseCode) {
    }

    public void onMemberAdded(String responseCode) {
    }

    public void onMemberRemoved(String responseCode) {
    }

    public void onConversationUpdated(GroupChat conversation) {
    }
}
