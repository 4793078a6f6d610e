/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.calllog;

import com.voipswitch.sip.SipUri;

import java.util.Date;

/**
 * A call-log store: the app's com.calrero.calllog.CallLogStore implements it over its SQLite
 * table. The CallLog members are answered here from these.
 */
public interface CallsLog extends CallLog {

    void addCall(SipUri uri, int type, int duration, Date date);

    void addListener(CallsLogListener listener);

    void removeListener(CallsLogListener listener);

    CallsLogEntry[] findCalls(String filter);

    CallsLogEntry[] getCallsByType(int type, String filter);

    CallsLogEntry[] getIncomingCalls(String filter);

    CallsLogEntry[] getOutgoingCalls(String filter);

    void deleteCall(CallsLogEntry entry);

    void deleteCalls(CallsLogEntry entry);

    @Override
    default void addObserver(CallLogObserver observer) {
        addListener(observer);
    }

    @Override
    default void removeObserver(CallLogObserver observer) {
        removeListener(observer);
    }

    @Override
    default CallsLogEntry[] getEntries(String filter) {
        return findCalls(filter);
    }

    @Override
    default CallsLogEntry[] getEntriesOfType(int type, String filter) {
        return getCallsByType(type, filter);
    }

    @Override
    default CallsLogEntry[] getIncomingEntries(String filter) {
        return getIncomingCalls(filter);
    }

    @Override
    default CallsLogEntry[] getOutgoingEntries(String filter) {
        return getOutgoingCalls(filter);
    }

    @Override
    default void deleteEntry(CallsLogEntry entry) {
        deleteCall(entry);
    }

    @Override
    default void deleteAllForContact(CallsLogEntry entry) {
        deleteCalls(entry);
    }

    @Override
    default void remove(CallLogEntry entry) {
        if (entry instanceof CallsLogEntry) {
            deleteCall((CallsLogEntry) entry);
        }
    }
}
