/*
 * Runnable holding one message, its sender and a confirmation flag; running it hands the message
 * and the flag to the sender. MessageDispatcher creates one for each send.
 */
package com.calrero.messages;

import com.calrero.messages.model.Message2;

class MessageTask implements Runnable {
    final MessageDispatcher owner;
    private Message2 callback;
    private com.calrero.messages.sender.MessageDispatcher messageHandler;
    private boolean confirm;

    public MessageTask(MessageDispatcher owner, Message2 callback, com.calrero.messages.sender.MessageDispatcher messageHandler, boolean confirm) {
        this.owner = owner;
        this.callback = callback;
        this.messageHandler = messageHandler;
        this.confirm = confirm;
    }

    @Override
    public void run() {
        messageHandler.dispatch(callback, confirm);
    }
}
