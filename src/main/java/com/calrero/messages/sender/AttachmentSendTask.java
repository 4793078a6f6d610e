/*
 * Base for the background upload tasks, holding the callback and the int given at construction,
 * which BaseMessageSender fills with the message direction. buildMessage expects parameters in the
 * order file path, address, user name.
 */
package com.calrero.messages.sender;

import android.os.AsyncTask;

import com.calrero.messages.MessageFactory;
import com.voipswitch.messaging.ChatMessage;

public abstract class AttachmentSendTask extends AsyncTask {

    protected SendCallback callback;
    protected int type;

    public AttachmentSendTask(int type, SendCallback callback) {
        this.type = type;
        this.callback = callback;
    }

    protected ChatMessage buildMessage(String filename, String...params) {
        String message = params[2];
        return MessageFactory.createMessage(message, filename, params[1], false, ChatMessage.currentTime(), type);
    }
}
