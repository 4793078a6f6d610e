/*
 * Picks the added-member string resource by count of names: more than one selects the multiple
 * variant, and one or zero the single one.
 */
package com.calrero.messages.items.notification;

import com.calrero.R;

public class NewMemberNotification extends NotificationText {
    
    private long timestamp;
    private String[] names;
    public NewMemberNotification(String[] names, long timestamp) {
        this.names = names;
        this.timestamp = timestamp;
    }
    
    @Override
    protected String buildText() {
        // names must not be null here; for example, two names select the multiple string.
        int stringId =  names.length > 1 ? R.string.gc_notification_added_multi_undefined : R.string.gc_notification_added_undefined;
        return context.getResources().getString(stringId);
    }

}
