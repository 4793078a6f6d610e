/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.chat;

import com.calrero.sip.SipRequestType;
import com.voipswitch.message.SipMessage;
import com.voipswitch.messages.MessageEntry;
import com.voipswitch.messaging.NotificationMessage;

import java.util.Date;

/**
 * One row of a group chat: a message (request type MESSAGE) or a group event such as a member
 * joining. The chat id is its group id; the login is the sender's, and rows without one are our
 * own.
 */
public class ChatEntry extends MessageEntry implements NotificationMessage, SipMessage {

    protected final long chatId;
    protected final SipRequestType requestType;

    public ChatEntry(long id, long chatId, SipRequestType requestType, String address, String login,
                     String body, Date date, int status, int attType, String confirmationId) {
        super(id, 2, login, address, body, date, login == null || login.length() == 0 ? 1 : 0,
                attType, confirmationId);
        this.chatId = chatId;
        this.requestType = requestType;
        this.status = status;
    }

    public SipRequestType getRequestType() {
        return requestType;
    }

    @Override
    public boolean isMessage() {
        return requestType == SipRequestType.MESSAGE;
    }

    @Override
    public long getGroupId() {
        return chatId;
    }

    public String getSenderId() {
        return login;
    }

    /** The sender's address, or the login when no address was stored. */
    public String getSenderName() {
        return address != null && address.length() > 0 ? address : login;
    }

    public boolean getIndicatorState() {
        return showsIndicator();
    }
}
