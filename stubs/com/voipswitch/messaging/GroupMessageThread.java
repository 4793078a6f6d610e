/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.messaging;

/**
 * A thread of one group chat; messages.GroupChatThread implements it.
 */
public interface GroupMessageThread {

    long getChatId();
}
