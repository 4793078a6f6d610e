/*
 * Sends messages over the API sender, addressing each by the numeric user name in its URI. For
 * plain text, a SIP-style copy is prepared into pendingResult before the text goes out, and
 * ApiMessageCallback stores that copy only when the API reports the message sent. Image, video and
 * audio messages use the inherited upload path, whose success callback reaches the sendMessage
 * override here, so the uploaded file name goes over the API rather than by SMS. Location messages
 * are sent as their text to the same id.
 */
package com.calrero.messages.sender;

import com.calrero.VippieApplication;
import com.calrero.features.attachment.AttachmentUtils;
import com.calrero.messages.MessageFactory;
import com.calrero.messages.Session;
import com.calrero.messages.groupchat.ApiMessageSender;
import com.calrero.messages.groupchat.MessageListener;
import com.calrero.messages.model.Message2;
import com.calrero.sip.SipRequestType;
import com.voipswitch.messaging.ChatMessage;
import com.voipswitch.sip.SipUri;

public class ApiMessageDispatcher extends BaseMessageSender implements MessageDispatcher {

    private ApiMessageSender apiSender;
    private MessageListener callback;
    /**
     * Holds at most one prepared message between dispatch and the sent callback; a later text
     * dispatch replaces it.
     */
    private ChatMessage pendingResult;

    public ApiMessageDispatcher(SendStateListener listener) {
        super(listener);
        callback = createListener();
        // The listener is created first because the API sender receives it at construction.
        apiSender = new ApiMessageSender(callback);
    }

    private MessageListener createListener() {
        return new ApiMessageCallback(this);
    }

    private void prepareSipMessage(Message2 message) {
        pendingResult = MessageFactory.createSipMessage(message.getUri().getUserName(),
                message.getText(), SipRequestType.MESSAGE, false);
    }

    private void sendWepApiMessage(Message2 message) {
        MessageFactory.createMessage(message.getUri().getUserName(),
                message.getText(), message.getUri().getAddress(),
                false, ChatMessage.currentTime(), 2);
    }


    final void sendPending() {
        // Called from the API callback. If no text was prepared, nothing is stored.
        if (pendingResult == null) {
            return;
        }
        VippieApplication.getMessageStore().addMessage(pendingResult);
        pendingResult = null;
    }

    @Override
    public void dispatch(Message2 message, boolean withFile) {
        // The user name must parse as an int; otherwise NumberFormatException is thrown before any
        // type is handled.
        int id = Integer.parseInt(message.getUri().getUserName());
        switch (message.getType()) {
            case ON_NET_TEXT_MESSAGE:
                // Preparing before sending puts the copy in place before the sent callback can
                // arrive.
                prepareSipMessage(message);
                sendApiMessage(id, message.getText());
                break;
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
                sendWepApiMessage(message);
                sendByIdMessage(id, message);
                break;
        }
    }

    @Override
    protected void sendMessage(String resp, String to, int type, String ext, String message, SipUri uri) {
        String attach = AttachmentUtils.buildFileName(Long.parseLong(resp), type, ext);
        sendApiMessage(Integer.valueOf(uri.getUserName()), attach);
    }

    private void sendByIdMessage(long id, Message2 msg) {
        sendApiMessage(id, msg.getText());
    }

    private void sendApiMessage(long id, String message) {
        apiSender.send(id, Session.getCurrentUserLogin(), message);
    }

}
