/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.d;

/**
 * Where new messages are saved; messages.MessageStore extends it.
 */
public interface MessageStore {

    /** Saves a new message; notify asks the store to wait for its delivery confirmation. */
    void save(ChatMessage message, boolean notify);
}
