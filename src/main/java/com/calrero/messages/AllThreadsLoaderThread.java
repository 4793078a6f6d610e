/*
 * Gathers message threads for every thread type returned by ConversationController.getThreadTypes
 * on a background thread, attaches a contact to each thread, and posts the combined Vector to the
 * handler as message 1. setHandler must be called before start for the result to be delivered;
 * with no handler the loading still runs but nothing is sent.
 */
package com.calrero.messages;

import android.os.Handler;

import com.calrero.VippieApplication;
import com.voipswitch.messages.MessageThread;

import java.util.Vector;

class AllThreadsLoaderThread extends Thread {

    private Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void run() {

        // Threads accumulate in the order of the type array, each type's threads appended after
        // the previous type's.
        Vector allThreads = new Vector();

        int[] accIds = ConversationController.getThreadTypes();
        for (int accId : accIds) {

            Vector accountThreads = loadThreadsFor(accId);
            // addAll is skipped when the loader's result is null; loadThreadsFor returns whatever
            // loadThreads returned, null included.
            if (accountThreads != null) {
                allThreads.addAll(accountThreads);
            }
        }

        // Read once into a local so the null check and the send use the same reference.
        Handler handler = this.handler;
        if (handler != null) {
            handler.sendMessage(handler
                    .obtainMessage(1, allThreads));
        }
    }

    private Vector loadThreadsFor(int accId) {

        // A null result skips the contact lookup and is returned as null.
        Vector threads = VippieApplication.getMessageStore().loadThreads(accId);

        if (threads != null) {
            for (Object obj : threads) {
                MessageThread thread = (MessageThread) obj;
                // Each thread object is changed in place, so the returned Vector holds the same
                // objects, now with contacts set.
                thread.setContact(VippieApplication.getContactStore()
                        .getContactByNumber(thread.getNumber(), true));
            }
        }

        return threads;
    }
}
