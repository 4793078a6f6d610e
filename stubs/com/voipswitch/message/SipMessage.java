/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.message;

import com.calrero.sip.SipRequestType;

/**
 * A stored group chat message seen by its request type (a plain message or a group event);
 * chat.ChatEntry implements it.
 */
public interface SipMessage {

    SipRequestType getRequestType();
}
