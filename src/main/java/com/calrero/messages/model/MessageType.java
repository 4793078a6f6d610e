/*
 * Kinds of chat message: off-net and on-net text, plus image, audio, video and location.
 */
package com.calrero.messages.model;

public enum MessageType {
    OFF_NET_TEXT_MESSAGE,
    ON_NET_TEXT_MESSAGE,
    IMAGE_MESSAGE,
    AUDIO_MESSAGE,
    VIDEO_MESSAGE,
    LOCATION_MESSAGE
}
