package com.calrero.messages.groupchat;

/**
 * Where a group chat stands for this user: STARTED while an invitation waits for an answer,
 * ACTIVE once joined, CLOSED after leaving or deletion.
 */
public enum GroupChatState {
    STARTED,
    ACTIVE,
    CLOSED
}
