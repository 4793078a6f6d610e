/*
 * Common sending logic for the dispatchers: sendAttachment picks an upload task by media code,
 * wires it to a SipSendCallback and starts it. On upload success that callback calls sendMessage,
 * which here sends the text with the built file name appended by SMS and which subclasses may
 * override.
 */
package com.calrero.messages.sender;

import com.calrero.features.attachment.AttachmentUtils;
import com.calrero.messages.SmsSender;
import com.calrero.messages.model.MediaMessage;
import com.calrero.messages.model.Message2;
import com.voipswitch.sip.SipUri;

public abstract class BaseMessageSender {

    protected SendStateListener listener;

    public BaseMessageSender(SendStateListener listener) {
        this.listener = listener;
    }

    // type: 0 = image, 1 = video, 2 = audio
    protected void sendAttachment(Message2 msg, int type) {
        // The message must be a MediaMessage; any other kind throws ClassCastException here.
        MediaMessage m = (MediaMessage) msg;
        SipUri uri = msg.getUri();
        SendCallback callback = createCallback(m, uri, type);
        AttachmentSendTask task = null;
        // Only codes 0, 1 and 2 create a task.
        switch (type) {
            case 0:
                task = new ImageSendTask(msg.getDirection(), callback);
                break;
            case 1:
                task = new VideoSendTask(msg.getDirection(), callback);
                break;
            case 2:
                task = new AudioSendTask(msg.getDirection(), callback);
                break;
        }
        // Task parameter order: source file, URI address, URI user name.
        task.execute(new String[]{m.getFileName(), uri.getAddress(), uri.getUserName()});
    }

    protected void sendMessage(String resp, String to, int type, String ext, String message, SipUri uri) {
        // The upload response must be numeric, since it is parsed as a long for the file name.
        String filename = AttachmentUtils.buildFileName(Long.parseLong(resp), type, ext);
        SmsSender.sendMessage(message + filename, to, uri);
    }

    private SendCallback createCallback(MediaMessage msg, SipUri uri, int type) {
        return new SipSendCallback(this, type, msg, uri);
    }

    protected void notifySent(boolean sent) {
        listener.setSent(sent);
    }

    protected void notifySending(boolean sending) {
        listener.setSending(sending);
    }
}
