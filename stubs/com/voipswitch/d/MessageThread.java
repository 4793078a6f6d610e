/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.d;

import com.voipswitch.messages.GroupChatThread;

import java.util.Vector;

/**
 * A group chat thread as the group chat store builds it.
 */
public class MessageThread extends GroupChatThread {

    public MessageThread(Vector messages, int threadType) {
        super(messages, threadType);
    }
}
