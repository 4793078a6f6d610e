/*
 * Runnable that, when run, re-sends the owner's stored typing notification, but only while one is
 * still pending.
 */
package com.calrero.messages;

class RetryRunnable implements Runnable {
    final MessagesActivity owner;

    RetryRunnable(MessagesActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.isTypingPending()) {
            owner.onTypingNotification(owner.typingUri, owner.typingText);
        }
    }
}
