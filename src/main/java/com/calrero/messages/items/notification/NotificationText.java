/*
 * Base for group notification texts. getText delegates to buildText, which subclasses override and
 * which returns an empty string by default.
 */
package com.calrero.messages.items.notification;

import android.content.Context;

import com.calrero.VippieApplication;

public abstract class NotificationText {
    
    /**
     * Taken from the application when each instance is created, so text can be built without an
     * activity.
     */
    protected Context context = VippieApplication.getAppContext();

    public String getText() {
        return buildText();
    }

    protected String buildText() {
        return "";
    }
    
}
