/*
 * Uploads an audio file on a background thread and hands the result to the callback on the main
 * thread. The background step names the attachment, builds a chat message, uploads the file at
 * params[0] with params[1], and returns the response, message id and body, which handleResult then
 * judges.
 */
package com.calrero.messages.sender;

import com.calrero.VippieApplication;
import com.calrero.features.attachment.AttachmentUtils;
import com.voipswitch.messaging.ChatMessage;

public class AudioSendTask extends AttachmentSendTask {

    public AudioSendTask(int type, SendCallback callback) {
        super(type, callback);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return uploadAudio((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((String[]) result);
    }

    protected String[] uploadAudio(String...params) {
        // The name's timestamp comes from the source file, and 2 is the audio code used by
        // BaseMessageSender.
        String filename = AttachmentUtils.buildFileName(Long.parseLong(AttachmentUtils.getFileTimestamp(params[0])), 2, ".3gp");
        ChatMessage message = buildMessage(filename, params);
        String resp = VippieApplication.getSipManager().getAttachmentUploader().uploadFile(params[0], params[1], "audio/mpeg");
        return new String[]{resp, message.getMessageId(), message.getBody()};
    }

    protected void handleResult(String[] result) {
        super.onPostExecute(null);
        // an upload response longer than three characters counts as success
        if(result[0].length() > 3)
            callback.onSuccess(result);
        else
            callback.onFailure(result);
    }
}
