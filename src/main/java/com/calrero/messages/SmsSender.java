/*
 * Sends chat text as SIP MESSAGE requests through the SIP manager's transport. sendMessage and
 * sendLocationMessage first save a message through MessageFactory, then send using that message's
 * delivery id. sendFormattedMessage builds the wire text from header and body, and sendRawMessage
 * chooses CPIM or plain text from the settings. Every method is synchronized on the class, so
 * sends from different threads run one at a time.
 */
package com.calrero.messages;

import com.calrero.VippieApplication;
import com.voipswitch.d.ChatMessage;
import com.voipswitch.sip.CpimMessageBuilder;
import com.voipswitch.sip.SipAccount;
import com.voipswitch.sip.SipMessage;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

import java.util.Calendar;

public class SmsSender {

    public synchronized static boolean sendFormattedMessage(String text, String messageId, SipUri recipient, boolean retry) {
        boolean result = false;

        // Null or blank text is never sent, and the method returns false.
        if (text != null && !text.trim().equals("")) {
            String header = ChatMessage.extractHeader(text);
            String body = ChatMessage.extractBody(text);

            String rawMessage;
            String prefix = recipient.getPrefix();
            // Recipients whose prefix starts with "int" get only the body, with no header and no
            // tilde escaping.
            if (prefix.startsWith("int")) {
                rawMessage = body;
            } else {
                // A retry sends the body as given. Escaping it each time would turn "~" into "~~"
                // and then "~~~~".
                if(!retry){
                    body = TextProcessor.escapeTildes(body);
                }
                header = ChatMessage.buildHeaderPrefix(header);
                rawMessage = header + body;
            }

            result = sendRawMessage(rawMessage, messageId, recipient);
        }

        return result;
    }

    public synchronized static boolean sendRawMessage(String text, String messageId,
            SipUri recipient) {
        SipMessage message;
        int messageFormat = VippieApplication.getSettings().getMessageFormat();

        // Format 1 wraps the text in Message/CPIM, and any other value sends text/plain.
        if (messageFormat == 1) {
            Logger.debug("Send message format: Message/CPIM");

            SipUri username = null;
            SipAccount account = VippieApplication.getSipManager().getAccount();

            // With no SIP account the sender URI stays null when it is passed to the CPIM builder.
            if (account != null) {
                username = new SipUri(account.user, account.domain, account.port, "");
            }

            CpimMessageBuilder builder = new CpimMessageBuilder();
            message = builder.build(recipient, username, Calendar.getInstance().getTime(), text);
        } else {
            Logger.debug("Send message format: Text/Plain");
            message = new SipMessage("text/plain", recipient, null, text);
        }

        return VippieApplication.getSipManager().getTransport().send(message, messageId);
    }
    
    public synchronized static boolean sendLocationMessage(String locationLink, SipUri recipient, int messageType) {
        String loginAddr = recipient.getNumber();
        // The message is saved before it is sent, so it appears in the store even if sending
        // fails.
        ChatMessage message = MessageFactory.createMessageOfType(loginAddr, locationLink, recipient.getAddress(), false, 
                ChatMessage.generateDeliveryId(), messageType);
        
        Logger.debug("Sending location message in format: Text/Plain");
        SipMessage sipMesage = new SipMessage("text/plain", recipient, null, ChatMessage.buildHeaderPrefix(message.getMessageId()) + locationLink);

        return VippieApplication.getSipManager().getTransport().send(sipMesage, message.getMessageId());
    }

    public synchronized static boolean sendMessage(String text, SipUri recipient) {
        boolean result = false;
        String loginAddr = recipient.getNumber();
        ChatMessage message = MessageFactory.createOutgoingMessage(loginAddr, text, recipient.getAddress(), false, 
                ChatMessage.generateDeliveryId());

        if (message != null) {
            // The saved message's delivery id goes in front of the typed text as its header, and
            // sendFormattedMessage then splits the result into header and body again.
            text = ChatMessage.buildHeaderPrefix(message.getMessageId()) + text;
            Logger.info(String.format("Sending message to: %s", loginAddr));
            
            // Exceptions thrown while sending are logged and give false, but the saved message
            // stays.
            try {
                boolean retry = false;
                result = sendFormattedMessage(text, message.getMessageId(), recipient, retry);
                Logger.info(String.format("SIP message sent: %b", result));
            } catch (Exception e) {
                Logger.error("Error while sending message: " + e);
            }
        }

        return result;
    }

    /**
     * Sends a message already stored under messageId, such as one naming an uploaded attachment,
     * with that id as its header.
     */
    public synchronized static boolean sendMessage(String text, String messageId, SipUri recipient) {
        return sendFormattedMessage(ChatMessage.buildHeaderPrefix(messageId) + text, messageId, recipient, false);
    }

    public synchronized static boolean resendMessage(String text, String id, SipUri recipient) {
        Logger.info(String.format("Resending message to: %s", recipient.getNumber()));

        boolean result = false;

        try {
            boolean retry = true;
            result = sendFormattedMessage(text, id, recipient, retry);
            Logger.info(String.format("SIP message sent: %b", result));
        } catch (Exception e) {
            Logger.error("Error while resending message: " + e);
        }

        return result;
    }

}
