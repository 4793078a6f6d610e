/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.messages;

import com.voipswitch.messaging.GroupMessageThread;

import java.util.Vector;

/**
 * The thread of one group chat; its chat id is its entries' group id.
 */
public class GroupChatThread extends MessageThread implements GroupMessageThread {

    public GroupChatThread(Vector entries, int type) {
        super(entries, type);
    }

    public long getChatId() {
        return entries.isEmpty() ? 0 : ((MessageEntry) entries.get(0)).getGroupId();
    }
}
