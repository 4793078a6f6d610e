/*
 * Sends each message through SmsSender. Plain text is sent or, when withFile is set, resent with
 * its attachment name; image, video and audio go through the inherited upload path, ending in the
 * base SMS sendMessage; location messages are handed over with their direction.
 */
package com.calrero.messages.sender;

import com.calrero.messages.SmsSender;
import com.calrero.messages.model.Message2;

public class SipMessageDispatcher extends BaseMessageSender implements MessageDispatcher {

    public SipMessageDispatcher(SendStateListener listener) {
        super(listener);
    }

    @Override
    public void dispatch(Message2 message, boolean withFile) {
        switch (message.getType()) {
            case ON_NET_TEXT_MESSAGE: {
                // The flag only matters for plain text; other types ignore it.
                if (withFile)
                    sendWithFile(message);
                else
                    sendTextMessage(message);
                break;
            }
            case IMAGE_MESSAGE:
                sendAttachment(message, 0);
                break;
            case VIDEO_MESSAGE:
                sendAttachment(message, 1);
                break;
            case AUDIO_MESSAGE:
                sendAttachment(message, 2);
                break;
            case LOCATION_MESSAGE:
                sendLocation(message);
                break;
        }
    }

    private void sendTextMessage(Message2 message) {
        // A fresh text reports its result as the sending flag, while a resend below reports it as
        // the sent flag.
        notifySending(SmsSender.sendMessage(message.getText(), message.getUri()));
    }

    private void sendWithFile(Message2 message) {
        notifySent(SmsSender.resendMessage(message.getText(), message.getAttachmentName(), message.getUri()));
    }

    private void sendLocation(Message2 message) {
        // No state is reported for location messages.
        SmsSender.sendLocationMessage(message.getText(), message.getUri(), message.getDirection());
    }
}
