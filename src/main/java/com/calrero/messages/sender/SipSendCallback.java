/*
 * Bridges an upload task's result to the sender that started it, carrying the media code, message
 * and URI needed for the follow-up send. On success it passes the response, message id and body on
 * to sendMessage; on failure it marks the stored message as not sent.
 */
package com.calrero.messages.sender;

import com.calrero.VippieApplication;
import com.calrero.messages.model.MediaMessage;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

class SipSendCallback implements SendCallback {
    final BaseMessageSender sender;
    final int type;
    final MediaMessage message;
    final SipUri uri;

    SipSendCallback(BaseMessageSender sender, int type, MediaMessage message, SipUri uri) {
        this.sender = sender;
        this.type = type;
        this.message = message;
        this.uri = uri;
    }

    @Override
    public void onSuccess(String[] result) {
        Logger.debug("SipMessageSender: sending sms with image attachment");
        // The extension comes from the message's media type, and result[2], the chat body, becomes
        // sendMessage's message argument.
        sender.sendMessage(result[0], result[1], type, message.getMediaType().toString(), result[2], uri);
    }

    @Override
    public void onFailure(String[] result) {
        Logger.debug("SipMessageSender: sending sms with image attachment failed");
        // A failed video conversion yields a one-element result, which carries no message id.
        if (result.length > 1) {
            // Passes the message id from result[1] with a false status.
            VippieApplication.getMessageStore().updateMessageStatus("", result[1], false);
        }
    }
}
