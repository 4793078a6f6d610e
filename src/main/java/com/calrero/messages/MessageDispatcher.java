/*
 * Sends one message over a chosen transport. Each send builds a new sender for that transport,
 * wraps it with the message and the confirmation flag in a MessageTask, and runs it at once. The
 * sender reports back through a DispatcherCallback, which passes the final result to the single
 * listener set here.
 */
package com.calrero.messages;

import com.calrero.messages.model.Message2;
import com.calrero.messages.sender.ApiMessageDispatcher;
import com.calrero.messages.sender.MessageTransport;
import com.calrero.messages.sender.SendStateListener;
import com.calrero.messages.sender.SipMessageDispatcher;

public class MessageDispatcher {

    /**
     * Read by DispatcherCallback when a send completes; while it is null, results are dropped.
     */
    SendResultListener listener;

    public void setListener(SendResultListener listener) {
        this.listener = listener;
    }

    public void send(Message2 callback, MessageTransport messageTransport) {
        dispatch(callback, messageTransport, false);
    }

    public void sendWithConfirmation(Message2 callback, MessageTransport messageTransport) {
        dispatch(callback, messageTransport, true);

    }

    private void dispatch(Message2 callback, MessageTransport messageTransport, boolean confirm) {
        // run() is called directly rather than on a new thread, so the task executes on the
        // caller's thread.
        new MessageTask(this, callback, createSender(messageTransport), confirm).run();
    }

    /**
     * Each call gets a fresh sender with its own callback, so two sends share no sender state.
     */
    private com.calrero.messages.sender.MessageDispatcher createSender(MessageTransport messageTransport) {
        com.calrero.messages.sender.MessageDispatcher sender = null;
        switch (messageTransport) {
            case SIP_MESSAGE: {
                sender = new SipMessageDispatcher(createCallback());
                break;
            }
            case WEP_API_MESSAGE: {
                sender = new ApiMessageDispatcher(createCallback());
            }
        }
        return sender;
    }

    private SendStateListener createCallback() {
        return new DispatcherCallback(this);
    }

}
