/*
 * Process-wide message store that routes each operation by message type: type 0 goes to a
 * MessagesDatabaseConfig and type 2 to a GroupChatRepository, while other types are ignored or
 * give null. After a change it notifies registered listeners, either by type or by entry. It also
 * maps confirmation ids to entries added with caching, so a later confirm can find, flag and
 * rewrite them. Most public methods lock on the instance.
 */
package com.calrero.messages;

import android.content.Context;

import com.calrero.VippieApplication;
import com.voipswitch.messages.MessageEntry;
import com.voipswitch.messages.MessageStore;
import com.voipswitch.messages.MessageStoreListener;
import com.voipswitch.messages.MessageThread;
import com.voipswitch.util.Logger;

import java.util.HashMap;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArraySet;

public class MessagesRepository implements MessageStore {

    private static MessagesRepository instance;
    /**
     * Maps confirmation id to entry. addMessage fills it when saveToCache is true, and confirm
     * removes one mapping at a time. A repeated confirmation id replaces the earlier entry.
     */
    private final HashMap entriesByConfirmationId = new HashMap();
    private MessagesDatabaseConfig singleTypeStore;
    private GroupChatRepository multiTypeStore;
    /**
     * A copy-on-write set lets listeners be added or removed while a notification loop is
     * iterating. Adding the same listener twice keeps a single copy.
     */
    private Set listeners;

    protected MessagesRepository(Context context) {
        singleTypeStore = new MessagesDatabaseConfig();
        multiTypeStore = new GroupChatRepository();
        listeners = new CopyOnWriteArraySet();
    }

    @Override
    public void addListener(MessageStoreListener l) {
        listeners.add(l);
    }

    @Override
    public void removeListener(MessageStoreListener l) {
        listeners.remove(l);
    }

    /**
     * Creates the singleton lazily under the class lock. The first call builds it with the
     * application context, and every later call returns that same object.
     */
    public static MessageStore getInstance() {
        synchronized (MessagesRepository.class) {
            if (instance == null) {
                instance = new MessagesRepository(VippieApplication.getAppContext());
            }
        }
        return instance;
    }

    @Override
    public synchronized MessageEntry addMessage(MessageEntry te, boolean saveToCache) {
        BaseMessageRepository base = getByType(te.getType());
        if (base != null) {
            te = base.insert(te);
            if (te.getId() >= 0) {
                if (saveToCache) {
                    cacheEntry(te);
                }
                notifyTypeChanged(te.getType());
            }
        } else {
            te = null;
        }
        return te;
    }

    @Override
    public synchronized void updateMessage(MessageEntry entry) {
        if (entry != null) {
            // Types other than 0 and 2 are ignored, and no listener is told.
            switch (entry.getType()) {
                case 0: {
                    singleTypeStore.update(entry);
                    notifyEntryChanged(entry);
                    break;
                }
                case 2: {
                    multiTypeStore.update(entry);
                    notifyEntryChanged(entry);
                    break;
                }
            }
        }
    }

    @Override
    public synchronized Vector getMessages(int type, String contactId) {
        Vector vector = null;
        switch (type) {
            case 0: {
                vector = singleTypeStore.getMessages(contactId);
                break;
            }
            case 2:
                vector = multiTypeStore.getMessages(contactId);
                break;
        }
        return vector;
    }

    @Override
    public synchronized void deleteMessageById(int type, long id) {
        switch (type) {
            case 0:
                singleTypeStore.deleteById(id);
                notifyTypeChanged(0);
                break;
            case 2:
                multiTypeStore.deleteById(id);
                notifyTypeChanged(2);
                break;
        }
    }

    @Override
    public synchronized void deleteThread(int type, MessageThread thread) {
        switch (type) {
            case 0:
                singleTypeStore.deleteThread(thread);
                notifyTypeChanged(0);
                break;
            case 2:
                multiTypeStore.deleteThread((com.voipswitch.d.ChatEntry) thread);
                notifyTypeChanged(2);
                break;
        }
    }

    @Override
    public synchronized void deleteMessage(int type, MessageEntry message) {
        switch (type) {
            case 0:
                singleTypeStore.delete(message);
                notifyTypeChanged(0);
                break;
            case 2:
                multiTypeStore.delete(message);
                notifyTypeChanged(2);
                break;
        }
    }

    @Override
    public synchronized Vector getThreads(int type) {
        Vector vector = null;
        switch (type) {
            case 0: {
                vector = singleTypeStore.getThreads();
                break;
            }
            case 2: {
                vector = multiTypeStore.getThreads();
                break;
            }
        }
        return vector;
    }

    /**
     * Called from within synchronized methods, so each listener runs on the changing thread while
     * this repository's lock is held.
     */
    private void notifyTypeChanged(int type) {
        Logger.debug("MessagesRepository: onChange by type " + type);
        for (MessageStoreListener listener : (Set<MessageStoreListener>) listeners) {
            listener.onTypeChanged(type);
        }
    }

    private void notifyEntryChanged(MessageEntry entry) {
        Logger.debug("MessagesRepository: onChange " + entry.toString());
        for (MessageStoreListener listener : (Set<MessageStoreListener>) listeners) {
            listener.onEntryChanged(entry);
        }
    }

    private BaseMessageRepository getByType(int type) {
        BaseMessageRepository repository;
        switch (type) {
            case 0:
                repository = singleTypeStore;
                break;
            case 2:
                repository = multiTypeStore;
                break;
            default:
                repository = null;
        }
        return repository;
    }

    private synchronized void cacheEntry(MessageEntry te) {
        entriesByConfirmationId.put(te.getConfirmationId(), te);
    }

    @Override
    public synchronized boolean isPendingConfirmation(MessageEntry te) {
        return entriesByConfirmationId.containsKey(te.getConfirmationId());
    }

    @Override
    public void confirm(String address, String confirmationId, boolean isRead) {
        MessageEntry te;
        synchronized (this) {
            te = (MessageEntry) entriesByConfirmationId.remove(confirmationId);
        }
        if (te != null) {
            te.setRead(isRead);
            updateMessage(te);
        } else {
            Logger.warn("No message for confirmationId: " + confirmationId);
        }
    }

    @Override
    public void confirmByAppId(String appConfirmationId) {
        MessageEntry te = singleTypeStore.findByAppConfirmationId(appConfirmationId);
        if (te != null) {
            te.setRead(true);
            te.setDelivered(true);
            updateMessage(te);
        } else {
            Logger.warn("No message for vippieConfirmationId: " + appConfirmationId);
        }
    }

    @Override
    public void markDelivered(MessageEntry entry) {
        if (entry != null) {
            entry.setRead(true);
            entry.setDelivered(true);
            updateMessage(entry);
        }
    }
}
