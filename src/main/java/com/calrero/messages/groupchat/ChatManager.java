package com.calrero.messages.groupchat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps, for each group chat id, the last group data loaded and the chat's state, and tells the
 * listeners when either changes. A chat nothing is known about counts as ACTIVE.
 */
public class ChatManager {

    private static ChatManager instance;

    private final Map<Long, GroupChat> chats = new HashMap<Long, GroupChat>();
    private final Map<Long, GroupChatState> states = new HashMap<Long, GroupChatState>();
    private final CopyOnWriteArraySet<ChatListener> listeners = new CopyOnWriteArraySet<ChatListener>();

    public static synchronized ChatManager getInstance() {
        if (instance == null) {
            instance = new ChatManager();
        }
        return instance;
    }

    public void addListener(ChatListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ChatListener listener) {
        listeners.remove(listener);
    }

    public void addGroupChat(long id, GroupChat chat) {
        synchronized (this) {
            chats.put(id, chat);
        }
        notifyChanged(id);
    }

    public synchronized GroupChat getGroupChat(long id) {
        return chats.get(id);
    }

    /** The members of a known chat; empty for an unknown one. */
    public synchronized List getMembers(long id) {
        GroupChat chat = chats.get(id);
        return chat != null ? chat.getMembers() : new ArrayList();
    }

    public void setGroupChatState(long id, GroupChatState state) {
        synchronized (this) {
            states.put(id, state);
        }
        notifyChanged(id);
    }

    public synchronized GroupChatState getState(long id) {
        GroupChatState state = states.get(id);
        return state != null ? state : GroupChatState.ACTIVE;
    }

    public void deleteGroupChat(long id) {
        synchronized (this) {
            chats.remove(id);
            states.remove(id);
        }
        notifyChanged(id);
    }

    private void notifyChanged(long id) {
        for (ChatListener listener : listeners) {
            listener.onGroupChanged(id);
        }
    }
}
