/*
 * Uploads an image file on a background thread and hands the result to the callback on the main
 * thread. The background step names the attachment, builds a chat message, uploads the file at
 * params[0] as JPEG, and returns the response, message id and body for handleResult to judge.
 */
package com.calrero.messages.sender;

import com.calrero.VippieApplication;
import com.calrero.features.attachment.AttachmentUtils;
import com.voipswitch.messaging.ChatMessage;

public class ImageSendTask extends AttachmentSendTask {

    public ImageSendTask(int type, SendCallback callback) {
        super(type, callback);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return uploadImage((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((String[]) result);
    }

    protected String[] uploadImage(String...params) {
        // The name's timestamp comes from the source file, and 0 is the image code used by
        // BaseMessageSender.
        String filename = AttachmentUtils.buildFileName(Long.parseLong(AttachmentUtils.getFileTimestamp(params[0])), 0, ".jpg");
        ChatMessage m = buildMessage(filename, params);
        String resp = VippieApplication.getSipManager().getAttachmentUploader().uploadFile(params[0], params[1], "image/jpeg");
        return new String[]{resp, m.getMessageId(), m.getBody()};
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
