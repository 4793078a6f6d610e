/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.messages;

import com.voipswitch.d.ChatMessage;
import com.voipswitch.util.Uri;

import java.util.Date;

/**
 * One stored chat message. The login (third argument) is the conversation's key: the peer's
 * number or login. The app also knows this class as chat.ConversationEntry,
 * messaging.MessageEntry and messaging.Message. type is the kind of thread it belongs to (0
 * one-to-one, 2 group chat), direction 0 incoming / 1 outgoing, attType the attachment kind (-1
 * plain text, 0 image, 1 video, 2 audio). The confirmation id is the delivery id the message was
 * sent under, which the delivery report names.
 */
public class MessageEntry implements ChatMessage, com.voipswitch.messaging.ChatMessage {

    protected long id;
    protected final int type;
    protected final String address;
    protected final String login;
    protected final String body;
    protected Date date;
    protected final int direction;
    protected final int attType;
    protected final String confirmationId;
    protected int status;
    protected boolean read;
    protected boolean delivered;

    public MessageEntry(long id, int type, String login, String address, String body, Date date,
                        int direction, int attType, String confirmationId) {
        this.id = id;
        this.type = type;
        this.address = address;
        this.login = login;
        this.body = body;
        this.date = date;
        this.direction = direction;
        this.attType = attType;
        this.confirmationId = confirmationId;
    }

    /** The conversation address a URI opens. */
    public static String getAddress(Uri uri) {
        return UriUtils.toAddress(uri);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public String getAddress() {
        return address;
    }

    public String getLogin() {
        return login;
    }

    /** The address a resend goes to. */
    public String getSipAddress() {
        return login;
    }

    public String getBody() {
        return body;
    }

    public String getText() {
        return body;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getDirection() {
        return direction;
    }

    public boolean isOutgoing() {
        return direction == 1;
    }

    public boolean isSentByMe() {
        return isOutgoing();
    }

    public String getSender() {
        return login;
    }

    /**
     * Where the message came from ("int..." marks an off-net number); "" for our own group
     * messages, which carry no login.
     */
    public String getOrigin() {
        return login != null ? login : "";
    }

    public int getAttType() {
        return attType;
    }

    public int getMediaType() {
        return attType;
    }

    public int getMessageType() {
        return attType;
    }

    /** The stored body names the attachment file. */
    public String getAttachmentSource() {
        return body;
    }

    public String getConfirmationId() {
        return confirmationId;
    }

    public String getDeliveryConfId() {
        return confirmationId;
    }

    public String getMessageId() {
        return confirmationId;
    }

    /** The header a resend puts in front of the body. */
    public String getPrefix() {
        return ChatMessage.buildHeaderPrefix(confirmationId);
    }

    public long getGroupId() {
        return 0;
    }

    /** False for a group chat event row. */
    public boolean isMessage() {
        return true;
    }

    public boolean isUserMessage() {
        return isMessage();
    }

    public boolean isChatMessage() {
        return isUserMessage();
    }

    public int getStatus() {
        return status;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isDelivered() {
        return delivered;
    }

    public void setDelivered(boolean delivered) {
        this.delivered = delivered;
    }

    /** An outgoing message counts as sent once it is confirmed (read) or reported delivered. */
    public boolean isSent() {
        return delivered || read;
    }

    /** -1 until a delivery report has arrived, then 1. */
    public int getDeliveryStatus() {
        return delivered ? 1 : -1;
    }

    /** The delivered mark is shown on outgoing messages that arrived. */
    public boolean showsIndicator() {
        return isOutgoing() && delivered;
    }

    @Override
    public String toString() {
        return "MessageEntry[id=" + id + ", type=" + type + ", address=" + address + ", login="
                + login + ", direction=" + direction + ", attType=" + attType + ", read=" + read
                + ", delivered=" + delivered + ", date=" + date + "]";
    }
}
