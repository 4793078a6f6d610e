/*
 * Supplies the fixed subject-changed notification text from string resources through the
 * application context.
 */
package com.calrero.messages.items.notification;

import com.calrero.R;

public class SubjectChangeNotification extends NotificationText {

    @Override
    protected String buildText() {
        return context.getString(R.string.gc_notification_subject);
    }

    
}
