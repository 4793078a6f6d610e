/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.messaging;

import com.voipswitch.contacts.Contact;
import com.voipswitch.messages.MessageEntry;

import java.util.Date;
import java.util.Vector;

/**
 * One conversation as the threads list shows it: the entries a store loaded for it and the kind
 * of thread (0 one-to-one, 2 group chat). messages.MessageThread is the class the stores build.
 */
public class MessageThread {

    protected final Vector entries;
    protected final int type;
    protected Object contactData;

    public MessageThread(Vector entries, int type) {
        this.entries = entries != null ? entries : new Vector();
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getMessageCount() {
        return entries.size();
    }

    /** The newest entry by date, or null for an empty thread. */
    public MessageEntry getLastMessage() {
        MessageEntry last = null;
        for (Object o : entries) {
            MessageEntry entry = (MessageEntry) o;
            if (last == null || isNewer(entry.getDate(), last.getDate())) {
                last = entry;
            }
        }
        return last;
    }

    /** Who the conversation is held with as the user knows them: the contact's name, else getPeerNumber(). */
    public String getLocalAddress() {
        if (contactData instanceof Contact && ((Contact) contactData).getId() >= 0) {
            return ((Contact) contactData).getDisplayName();
        }
        return getPeerNumber();
    }

    /** The number or login the conversation is stored under, without the "int" route of a paid number. */
    protected String getPeerNumber() {
        String login = entries.isEmpty() ? null : ((MessageEntry) entries.get(0)).getLogin();
        return login != null && login.startsWith("int") ? login.substring(3) : login;
    }

    /** The address of the newest entry: in a group chat, whoever wrote last. */
    public String getRemoteAddress() {
        MessageEntry last = getLastMessage();
        return last != null ? last.getAddress() : null;
    }

    /** True while an incoming entry is unread. */
    public boolean isUnread() {
        for (Object o : entries) {
            MessageEntry entry = (MessageEntry) o;
            if (!entry.isOutgoing() && !entry.isRead()) {
                return true;
            }
        }
        return false;
    }

    /** The contact found for the thread, if any. */
    public Object getContactData() {
        return contactData;
    }

    private static boolean isNewer(Date a, Date b) {
        return a != null && (b == null || a.after(b));
    }
}
