/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.messaging;

import com.calrero.sip.SipRequestType;

/**
 * A group chat event shown as a notification row; chat.ChatEntry implements it.
 */
public interface NotificationMessage extends ChatMessage {

    SipRequestType getRequestType();
}
