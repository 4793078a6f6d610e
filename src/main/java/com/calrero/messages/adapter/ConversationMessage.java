/*
 * Wraps one chat message for the conversation list and builds its display text lazily. Tildes are
 * unescaped, the result is formatted as HTML, and the string is cached so later calls reuse it.
 */
package com.calrero.messages.adapter;

import com.calrero.messages.HtmlFormatter;
import com.calrero.messages.TextProcessor;
import com.voipswitch.messages.MessageEntry;
import com.voipswitch.messaging.ChatMessage;

public class ConversationMessage {

    private String cachedText;
    private ChatMessage sipMessage;
    
    public ConversationMessage(ChatMessage sipMessage) {
        this.sipMessage = sipMessage;
    }

    // getters for internal fields here:
    public String getCachedText() {
        // Computed on first call only, so a later change to the underlying message text is not
        // reflected.
        if(cachedText == null)
            cachedText = HtmlFormatter.format(TextProcessor.unescapeTildes(getSipMessage().getText()));
        return cachedText;
    }
    
    public ChatMessage getSipMessage() {
        return this.sipMessage;
    }

    /** The stored entry the row shows. */
    public MessageEntry getEntry() {
        // Casts the same wrapped object, so it throws ClassCastException when the message is not a
        // MessageEntry.
        return (MessageEntry) sipMessage;
    }

    public MessageEntry getMessage() {
        return (MessageEntry) sipMessage;
    }
}
