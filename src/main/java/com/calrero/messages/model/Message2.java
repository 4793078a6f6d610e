/*
 * Message model exposing text, sender SIP URI, message type, a direction code and an optional
 * attachment name through getters only.
 */
package com.calrero.messages.model;

import com.voipswitch.sip.SipUri;

public class Message2 {

    private SipUri uri;
    private MessageType type;
    private int direction;
    private String attachmentName;
    protected String text;

    /**
     * Delegates to the four-argument constructor and then sets the attachment name; the shorter
     * constructor leaves it null.
     */
    public Message2 (String text, SipUri senderUri, final MessageType type, final int direction, String attachmentName){
        this(text, senderUri, type, direction);
        this.attachmentName = attachmentName;
    }

    public Message2 (String text, SipUri senderUri, final MessageType type, final int direction){
        this.text = text;
        this.uri = senderUri;
        this.type = type;
        this.direction = direction;
    }

    public MessageType getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public SipUri getUri() {
        return uri;
    }

    public String getAttachmentName() {
        return attachmentName;
    }

    public int getDirection() {
        return direction;
    }
}
