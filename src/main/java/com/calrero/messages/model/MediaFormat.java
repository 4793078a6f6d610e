/*
 * Media formats, each holding the string that toString returns.
 */
package com.calrero.messages.model;

public enum MediaFormat {
    JPG(".jpg"),
    MP4(".mp4"),
    AUDIO("audio/mpeg");

    private String extension;

    private MediaFormat(String extension){
        this.extension = extension;
    }
    @Override
    public String toString(){
        return extension;
    }
}
