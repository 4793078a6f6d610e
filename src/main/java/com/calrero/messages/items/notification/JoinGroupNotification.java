/*
 * Returns one fixed join string resource for every instance, whatever user name and timestamp it
 * was built with.
 */
package com.calrero.messages.items.notification;

import com.calrero.R;

public class JoinGroupNotification extends NotificationText {
       
    private long timestamp;
    private String userName;
    public JoinGroupNotification(String userName, long timestamp) {
        this.userName = userName;
        this.timestamp = timestamp;
    }
    
    @Override
    protected String buildText() {
        return context.getResources().getString(R.string.gc_notification_join_undefined);
    }
    
}
