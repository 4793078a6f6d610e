/*
 * Posted by SipListener on a SIP error; when run, it reloads the controller's thread list, as in
 * the connect case.
 */
package com.calrero.messages;

class RefreshListOnError implements Runnable {

    final SipListener listener;

    RefreshListOnError(SipListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.controller.refreshThreads();
    }
}
