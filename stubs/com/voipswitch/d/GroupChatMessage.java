/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.d;

import com.calrero.sip.SipRequestType;
import com.voipswitch.chat.ChatEntry;

import java.util.Date;

/**
 * A stored group chat message or event, as the group chat table holds it.
 */
public class GroupChatMessage extends ChatEntry {

    public GroupChatMessage(long id, long chatId, SipRequestType type, String address,
                            String login, String body, Date date, int status, int attType,
                            String deliveryConfId) {
        super(id, chatId, type, address, login, body, date, status, attType, deliveryConfId);
    }

    /** A new, not yet stored message of ours (no sender login) in the given chat. */
    public static ChatMessage create(SipRequestType type, long chatId, String body, Date date,
                                     int attType, String deliveryId) {
        return new GroupChatMessage(-1, chatId, type, "", "", body, date, 0, attType,
                deliveryId);
    }

    public long getChatId() {
        return chatId;
    }
}
