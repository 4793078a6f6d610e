/*
 * Loads call-log entries for one filter on a worker thread and hands them to the fragment. It
 * first waits for the loader started before it, then queries the fragment's callLog for the filter
 * and contact number. It totals the durations, optionally merges runs of calls to the same number,
 * and replaces each entry's name with the contact-store display name. The result is stored in
 * loadedEntries and announced with handler message 1. If the fragment is not added, or its
 * activity cannot supply a string, nothing is stored.
 */
package com.calrero.calllog;

import android.os.Message;

import com.calrero.R;
import com.calrero.VippieApplication;
import com.voipswitch.calllog.CallsLogEntry;
import com.voipswitch.contacts.Contact;
import com.voipswitch.util.Logger;

class CallsLogLoader implements Runnable {
    final CallsLogFragment owner;

    /**
     * When true, adjacent entries with equal numbers are merged into one.
     */
    private boolean collapseRepeats;

    /**
     * The loader thread started just before this one, or null; it is joined before querying.
     */
    private Thread previousThread;

    private int filterType;

    public CallsLogLoader(CallsLogFragment owner, int type, boolean collapseRepeats, Thread old) {
        this.owner = owner;
        this.filterType = type;
        this.collapseRepeats = collapseRepeats;
        this.previousThread = old;
    }

    @Override
    public void run() {
        if (owner.isAdded()) {
            joinPreviousThread();
            CallsLogEntry[] calls = null;
            // Filter 0 asks for all entries, while 1, 2 and 3 ask for entry types 0, 1 and 2. Any
            // other value leaves calls null, and that null is still stored.
            switch (filterType) {
                case 0:
                    calls = owner.callLog.getEntries(owner.contactNumber);
                    break;
                case 1:
                    calls = owner.callLog.getEntriesOfType(0, owner.contactNumber);
                    break;
                case 2:
                    calls = owner.callLog.getEntriesOfType(1, owner.contactNumber);
                    break;
                case 3:
                    calls = owner.callLog.getEntriesOfType(2, owner.contactNumber);
                    break;
                default:
                    break;
            }
            long duration = 0;

            if (calls != null) {
                // Durations are summed before merging, so the total covers every call.
                duration = totalDuration(calls);
                if (collapseRepeats && calls.length > 0) {
                    calls = mergeAdjacent(calls);
                }
                String defaultDisplayName;
                try {
                    // getActivity is null once the fragment is detached; the resulting exception
                    // ends the load without storing anything.
                    defaultDisplayName = owner.getActivity().getString(R.string.contact_name_default);
                } catch (Exception e1) {
                    // activity detached eventually...
                    Logger.error("Fragment not added, drop calls log entries loading! Name can't be obtained from strings");
                    return;
                }

                for (int i = 0; i < calls.length; i++) {
                    // The entry's current name is the lookup key, and it is then overwritten with
                    // resolveDisplayName's result.
                    String number = calls[i].getName();
                    Contact contact = VippieApplication.getContactStore().findContact(number, true);
                    String displayName = VippieApplication.resolveDisplayName(contact, defaultDisplayName);
                    calls[i].setName(displayName);
                }
            }
            // Stored before the message is sent, so applyCachedEntries sees this result.
            owner.loadedEntries = new CallLogResult(calls, duration);
            Message m = owner.handler.obtainMessage(1);
            owner.handler.sendMessage(m);
        } else {
            Logger.error("Fragment not added, drop calls log entries loading!");
        }
    }

    private long totalDuration(CallsLogEntry[] calls) {
        long ret = 0;
        if (calls != null) {
            for (CallsLogEntry call : calls) {
                ret += call.getDuration();
            }
        }
        return ret;
    }

    private void joinPreviousThread() {
        // Each loader waits only for its direct predecessor, which waited for its own. Results
        // therefore arrive in start order, and the last load started stores last.
        if (previousThread != null) {
            try {
                previousThread.join();
            } catch (InterruptedException e) {
                // An interrupted wait is printed and the load continues anyway.
                e.printStackTrace();
            }
        }
    }

    // Collapses consecutive entries with the same number into one entry
    private CallsLogEntry[] mergeAdjacent(CallsLogEntry[] calls) {
        // Example: numbers A, A, B, A give A (counted twice, two ids), then B, then A, because
        // only adjacent repeats merge. incrementCount and addId change the original entry objects.
        // At least one entry is required, and the caller checks this.
        CallsLogEntry[] ret = new CallsLogEntry[calls.length];
        int src_index = 1;
        int dst_index = 0;
        ret[dst_index] = calls[0];
        ret[dst_index].incrementCount();
        ret[dst_index].addId(calls[0].getId());
        for (; src_index < calls.length; src_index++) {
            if (ret[dst_index].getNumber().equals(calls[src_index].getNumber())) {
                ret[dst_index].incrementCount();
                ret[dst_index].addId((calls[src_index].getId()));
            } else {
                ret[++dst_index] = calls[src_index];
                ret[dst_index].incrementCount();
                ret[dst_index].addId((calls[src_index].getId()));
            }
        }
        // dst_index points at the last used slot, so adding one gives the merged length.
        CallsLogEntry[] res = new CallsLogEntry[++dst_index];
        for (int j = 0; j < dst_index; j++) {
            res[j] = ret[j];
        }
        return res;
    }
}
