/*
 * Message model for a media file: it keeps the file name and derives a MediaFormat from the
 * message type at construction, passing empty text to the base message. Image messages map to JPG,
 * audio and video to MP4, and every other type leaves the format null.
 */
package com.calrero.messages.model;

import com.voipswitch.sip.SipUri;

public class MediaMessage extends Message2 {

    private MediaFormat mediaType;
    private String fileName;

    public MediaMessage(String fileName, SipUri senderUri, final MessageType type, final int direction) {
        super("", senderUri, type, direction);
        this.fileName = fileName;
        resolveMediaType();

    }

    private void resolveMediaType(){
        switch(getType()) {
            case IMAGE_MESSAGE:
                this.mediaType = MediaFormat.JPG;
                break;
            case AUDIO_MESSAGE:
                this.mediaType = MediaFormat.MP4;
                break;
            case VIDEO_MESSAGE:
                this.mediaType = MediaFormat.MP4;
                break;
        }
    }


    public MediaFormat getMediaType() {
        return mediaType;
    }

    public String getFileName() {
        return fileName;
    }
}
