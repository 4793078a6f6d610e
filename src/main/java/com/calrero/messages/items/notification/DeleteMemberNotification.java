/*
 * Builds the member-removed notice. It returns an empty string when names is null or empty, a
 * local variant when the first name equals the current login, and a generic variant otherwise.
 */
package com.calrero.messages.items.notification;

import com.calrero.R;
import com.calrero.messages.Session;

public class DeleteMemberNotification extends NotificationText {
    
    private long timestamp;
    private String[] names;
    public DeleteMemberNotification(String[] names,
            long timestamp) {
        this.names = names;
        this.timestamp = timestamp;
    }
    
    @Override
    protected String buildText() {
        String currentLogin = Session.getCurrentUserLogin();
        if(names == null || names.length <= 0)
            return "";
        // Only names[0] is compared; for example, names {"u1","u2"} with login "u1" gives the
        // local text, and with login "u2" the generic one.
        if(currentLogin.equals(names[0])) {
            return context.getResources().getString(R.string.gc_notification_deleted_local);            
        } else {
            return context.getResources().getString(R.string.gc_notification_deleted_undefined);            
        }
    }
}
