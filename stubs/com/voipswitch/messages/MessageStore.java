/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.messages;

import com.voipswitch.d.ChatMessage;

import java.util.Vector;

/**
 * The message store: entries of one-to-one (type 0) and group (type 2) threads. An implementation
 * (the app's MessagesRepository) does the storage; the default methods are the other names the
 * app calls the same operations by.
 */
public interface MessageStore extends com.voipswitch.d.MessageStore {

    void addListener(MessageStoreListener listener);

    void removeListener(MessageStoreListener listener);

    /**
     * Stores a new entry and returns it with its id, or null for a type the store does not keep;
     * saveToCache keeps it pending until its confirmation arrives.
     */
    MessageEntry addMessage(MessageEntry entry, boolean saveToCache);

    void updateMessage(MessageEntry entry);

    /** The entries of one conversation (login or chat id) of a thread type. */
    Vector getMessages(int type, String contactId);

    /** The threads of a type, as MessageThread objects. */
    Vector getThreads(int type);

    void deleteMessage(int type, MessageEntry entry);

    void deleteMessageById(int type, long id);

    void deleteThread(int type, MessageThread thread);

    boolean isPendingConfirmation(MessageEntry entry);

    /** A delivery confirmation for a pending entry; isRead tells whether it arrived. */
    void confirm(String address, String confirmationId, boolean isRead);

    void confirmByAppId(String appConfirmationId);

    void markDelivered(MessageEntry entry);

    @Override
    default void save(ChatMessage message, boolean notify) {
        addMessage((MessageEntry) message, notify);
    }

    /** Stores a message that needs no confirmation. */
    default void addMessage(com.voipswitch.messaging.ChatMessage message) {
        addMessage((MessageEntry) message, false);
    }

    default void update(MessageEntry entry) {
        updateMessage(entry);
    }

    default Vector loadEntries(int type, String login) {
        return getMessages(type, login);
    }

    default Vector loadThreads(int type) {
        return getThreads(type);
    }

    default void deleteMessage(int type, long id) {
        deleteMessageById(type, id);
    }

    /** Deletes the whole conversation the entry belongs to. */
    default void deleteThread(int type, MessageEntry entry) {
        Vector entries = new Vector();
        entries.add(entry);
        deleteThread(type, type == 2 ? new com.voipswitch.d.MessageThread(entries, type)
                : new MessageThread(entries, type));
    }

    /** True while a sent entry waits for its confirmation. */
    default boolean isSending(MessageEntry entry) {
        return isPendingConfirmation(entry);
    }

    /** The send result for a delivery id: the entry stops waiting and keeps whether it went. */
    default void updateMessageStatus(String address, String deliveryId, boolean sent) {
        confirm(address, deliveryId, sent);
    }
}
