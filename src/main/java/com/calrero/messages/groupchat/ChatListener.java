package com.calrero.messages.groupchat;

/**
 * Told when ChatManager stores a new state or new data for a group chat.
 */
public interface ChatListener {

    void onGroupChanged(long groupId);
}
