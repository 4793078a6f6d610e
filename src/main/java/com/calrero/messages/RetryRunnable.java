/*
 * Posted by the attach action, it shows the attachment popup on a later handler pass, and only if
 * checkConnection passes then.
 */
package com.calrero.messages;

class RetryRunnable implements Runnable {
    final MessagesActivity owner;

    RetryRunnable(MessagesActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.checkConnection()) {
            owner.showAttachmentPopup(owner.context, owner.messagesLayout);
        }
    }
}
