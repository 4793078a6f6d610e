/*
 * Supplies the fixed group-deleted notification text from string resources, using the application
 * context held by the base class.
 */
package com.calrero.messages.items.notification;

import com.calrero.R;

public class DeleteGroupNotification extends NotificationText {
    
    @Override
    protected String buildText() {
        return context.getString(R.string.gc_notification_group_del);
    }

}
