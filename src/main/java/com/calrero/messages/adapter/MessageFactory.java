/*
 * Chooses the list item class for a chat message from its message type: 0 image, 1 video, 2 audio,
 * and -1 location when the text starts with a fixed marker. Any other type becomes text. When the
 * group id is non-zero, only user messages stay text and the rest become group notifications.
 */
package com.calrero.messages.adapter;

import com.calrero.messages.items.notification.GroupNotificationMessage;
import com.voipswitch.messaging.ChatMessage;

public class MessageFactory {
    public static MessageItem create(ChatMessage sipMessage,
            AdapterDependencies adapterDependencies) {
        MessageItem result = null;
        // Case labels match by value, not position, so the default placed above 0, 1 and 2 only
        // receives other types and the -1 fall-through.
        switch (sipMessage.getMessageType()) {
            case -1:
                if (sipMessage.getText().startsWith("~[LOC J:'")) {
                    result = new LocationMessage(sipMessage, adapterDependencies);
                    break;
                }
                // not a location message: handled like any other text below
            default:
                // A group id of 0 always yields a TextMessage; otherwise isUserMessage decides
                // between text and notification.
                if(sipMessage.getGroupId() == 0)
                    result = new TextMessage(sipMessage,
                            adapterDependencies.context);
                else
                {
                    if(sipMessage.isUserMessage())
                        result = new TextMessage(sipMessage,
                                adapterDependencies.context);
                    else
                        result = new GroupNotificationMessage(sipMessage);
                }
                break;
            case 0:
                result = new ImageAttachmentItem(sipMessage, adapterDependencies);
                break;
            case 1:
                result = new VideoMessage(sipMessage, adapterDependencies);
                break;
            case 2:
                result = new AudioAttachmentItem(sipMessage, adapterDependencies);
                break;
        }
        // Never null, since every path, the -1 fall-through included, assigns result.
        return result;
    }

}
