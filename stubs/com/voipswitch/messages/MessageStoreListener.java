/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.messages;

/**
 * Told when a message store changes. The threads list takes the events as onTypeChanged /
 * onEntryChanged, the conversation screens as onStatusChanged / onEntryUpdated; each listener
 * overrides one pair and the defaults hand the events on to the other.
 */
public interface MessageStoreListener {

    /** Entries of a thread type (0 one-to-one, 2 group chat) were added or deleted. */
    default void onTypeChanged(int type) {
        onStatusChanged(type);
    }

    /** One stored entry changed (read, delivered, re-dated). */
    default void onEntryChanged(MessageEntry entry) {
        onEntryUpdated(entry);
    }

    default void onStatusChanged(int type) {
    }

    default void onEntryUpdated(MessageEntry entry) {
    }
}
