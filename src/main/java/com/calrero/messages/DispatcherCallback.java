/*
 * Sender state listener that ignores in-progress updates and passes the final sent result to the
 * dispatcher's listener, if one is set.
 */
package com.calrero.messages;

import com.calrero.messages.sender.SendStateListener;

class DispatcherCallback implements SendStateListener {
    final MessageDispatcher owner;

    DispatcherCallback(MessageDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public void setSending(boolean sending) {
    }

    @Override
    public void setSent(boolean result) {
        if (owner.listener != null) {
            owner.listener.onComplete(result);
        }
    }
}
