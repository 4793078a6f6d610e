/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.messaging;

import java.util.Date;

/**
 * A message as the conversation rows show it. messages.MessageEntry implements it; the app also
 * imports it as com.voipswitch.data.ChatMessage, which is this same type.
 */
public interface ChatMessage {

    /** The text shown for the message (tildes still doubled as stored). */
    String getText();

    String getBody();

    /** The delivery id the message was sent under. */
    String getMessageId();

    /** The attachment kind: -1 text, 0 image, 1 video, 2 audio. */
    int getMessageType();

    /** The group chat id, 0 for a one-to-one message. */
    long getGroupId();

    String getSender();

    boolean isOutgoing();

    /** False for group chat notifications (member joined, subject changed, ...). */
    boolean isUserMessage();

    /** The time stamp new messages get. */
    static Date currentTime() {
        return new Date();
    }
}
