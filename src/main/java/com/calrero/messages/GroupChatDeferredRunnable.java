/*
 * Posted by onAttachRequested, it shows the attachment popup on a later handler pass, and only if
 * checkConnection passes then.
 */
package com.calrero.messages;

class GroupChatDeferredRunnable implements Runnable {

    final Session groupChat;

    GroupChatDeferredRunnable(Session groupChat) {
        this.groupChat = groupChat;
    }

    @Override
    public void run() {
        if (groupChat.checkConnection()) {
            groupChat.showAttachmentPopup(groupChat.context, groupChat.messagesLayout);
        }
    }
}
