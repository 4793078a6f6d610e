/*
 * Converts a video into a new MP4 under the attachments folder, uploads the converted file on a
 * background thread, and hands the result to the callback on the main thread. When conversion
 * fails no upload happens and the result is the single code "-1", which SipSendCallback.onFailure
 * recognizes by its length.
 */
package com.calrero.messages.sender;

import android.net.Uri;

import com.calrero.VippieApplication;
import com.calrero.features.attachment.AttachmentUtils;
import com.voipswitch.messaging.ChatMessage;

import java.io.File;

public class VideoSendTask extends AttachmentSendTask {

    public VideoSendTask(int type, SendCallback callback) {
        super(type, callback);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return uploadVideo((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((String[])result);
    }


    protected String[] uploadVideo(String...params) {
        String[] response;
        Uri uri = Uri.fromFile(new File("/sdcard/SpaceVoIP/attachments/", AttachmentUtils.generateFileName() + ".mp4"));
        // the source video is first converted into the attachments folder
        if (AttachmentUtils.convertVideo(params[0], uri.getPath())) {
            // The timestamp is read from the converted file, not the source, and 1 is the video
            // code.
            String filename = AttachmentUtils.buildFileName(Long.parseLong(AttachmentUtils.getFileTimestamp(uri.getPath())), 1, ".mp4");
            ChatMessage message = buildMessage(filename, params);
            // The converted path is uploaded, not params[0].
            String resp = VippieApplication.getSipManager().getAttachmentUploader().uploadFile(uri.getPath(), params[1], "video/mp4");
            response = new String[]{resp, message.getMessageId(), message.getBody()};
        } else
            response = new String[]{"-1"};
        return response;
    }

    protected void handleResult(String[] result) {
        // The success test rejects "-1" since its length is 2, so a failed conversion reaches
        // onFailure.
        super.onPostExecute(null);
        // an upload response longer than three characters counts as success
        if(result[0].length() > 3)
            callback.onSuccess(result);
        else
            callback.onFailure(result);
    }
}
