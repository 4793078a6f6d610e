/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.calllog;

/**
 * The call history as the screens read it. A filter is a number (or display name) to match,
 * null for all calls; the arrays are newest first and may be null when nothing matches.
 * CallsLog (implemented by the app's com.calrero.calllog.CallLogStore) does the work.
 */
public interface CallLog {

    void addObserver(CallLogObserver observer);

    void removeObserver(CallLogObserver observer);

    CallsLogEntry[] getEntries(String filter);

    /** Calls of one type: 0 incoming, 1 outgoing, 2 missed, 3 failed outgoing. */
    CallsLogEntry[] getEntriesOfType(int type, String filter);

    /** Incoming and missed calls. */
    CallsLogEntry[] getIncomingEntries(String filter);

    /** Outgoing and failed outgoing calls. */
    CallsLogEntry[] getOutgoingEntries(String filter);

    void deleteEntry(CallsLogEntry entry);

    /** Deletes every call the row stands for (all of getIds()). */
    void deleteAllForContact(CallsLogEntry entry);

    void remove(CallLogEntry entry);
}
