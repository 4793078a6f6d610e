/*
 * Loads the threads of one account on a background thread, attaches a contact found by number to
 * each, and posts the Vector to the handler as message 0 with the account id in arg1. setHandler
 * must be called before start; without a handler the result is discarded.
 */
package com.calrero.messages;

import android.os.Handler;

import com.calrero.VippieApplication;
import com.voipswitch.messages.MessageThread;

import java.util.Vector;

class ThreadLoaderThread extends Thread {

    private int accountId;
    private Handler handler;

    public ThreadLoaderThread(int accountId) {
        super();
        this.accountId = accountId;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void run() {

        int accId = accountId;
        Vector threads = VippieApplication.getMessageStore().loadThreads(
                accId);

        // A null result skips the contact lookup but is still posted, so the receiver must handle
        // a null obj.
        if (threads != null) {

            for (Object obj : threads) {
                MessageThread thread = (MessageThread) obj;
                thread.setContact(VippieApplication.getContactStore().getContactByNumber(
                        thread.getNumber(), true));
            }
        }

        // Read once into a local so the null check and the send use the same reference.
        Handler handler = this.handler;
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(0, accId, 0, threads));
        }
    }
}
