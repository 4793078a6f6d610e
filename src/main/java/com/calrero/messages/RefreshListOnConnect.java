/*
 * Posted by SipListener when a connection is made; when run, it asks the controller to reload its
 * thread list.
 */
package com.calrero.messages;

class RefreshListOnConnect implements Runnable {

    final SipListener listener;

    RefreshListOnConnect(SipListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.controller.refreshThreads();
    }
}
