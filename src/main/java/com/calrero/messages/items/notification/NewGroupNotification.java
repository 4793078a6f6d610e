/*
 * Gives an empty text for a new-group notice; rows for that type hide their text.
 */
package com.calrero.messages.items.notification;

public class NewGroupNotification extends NotificationText {
    
    @Override
    protected String buildText() {
        return "";
    }
}
