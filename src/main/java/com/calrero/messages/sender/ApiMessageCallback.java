/*
 * Relays send results from the API sender back to its dispatcher: an error of either kind reports
 * sending as false, while a sent message first stores the prepared copy and then reports sending
 * as true.
 */
package com.calrero.messages.sender;

import com.calrero.messages.groupchat.MessageListener;

class ApiMessageCallback extends MessageListener {

    final ApiMessageDispatcher owner;

    ApiMessageCallback(ApiMessageDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public void onError(String arg0) {
        owner.notifySending(false);
    }

    @Override
    public void onErrorCode(int arg0) {
        owner.notifySending(false);
    }

    @Override
    public void onMessageSent(String arg0) {
        owner.sendPending();
        owner.notifySending(true);
    }
}
