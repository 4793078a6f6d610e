/*
 * Group chat notice row and a static text builder. Bind shows a fixed unsupported string for tilde
 * text and hides the text for new-group notices. Every other notice shows the notification's text
 * with tappable links. buildNotificationText maps a SIP request type to a NotificationText
 * subclass and returns its text.
 */
package com.calrero.messages.items.notification;

import android.text.method.LinkMovementMethod;
import android.view.View;

import com.calrero.R;
import com.calrero.messages.TildeChecker;
import com.calrero.messages.adapter.ConversationMessage;
import com.calrero.messages.adapter.MessageItem;
import com.calrero.sip.SipNotification;
import com.calrero.sip.SipRequestType;
import com.voipswitch.messaging.ChatMessage;
import com.voipswitch.messaging.NotificationMessage;
import com.voipswitch.sip.SipUri;

public class GroupNotificationMessage extends ConversationMessage implements MessageItem {

    public GroupNotificationMessage(ChatMessage sipMessage) {
        super(sipMessage);
    }

    /**
     * Left empty because notification rows have only a text view, which bindText sets in every
     * branch.
     */
    @Override
    public void reset(View view) {
    }

    @Override
    public void bind(View view) {
        // The row's tag must be a NotificationViewHolder, or the cast throws.
        NotificationViewHolder holder = (NotificationViewHolder) view.getTag();
        bindHolder(holder);
    }

    private void bindHolder(NotificationViewHolder holder) {
        if(TildeChecker.containsTilde(getSipMessage().getText())) {
            holder.text.setText(R.string.messages_unsupported_operation);
        } else {
            bindText(holder);            
        }
    }

    private void bindText(NotificationViewHolder holder) {
        
        // The wrapped message must be a NotificationMessage, or this cast throws
        // ClassCastException.
        NotificationMessage notification = ((NotificationMessage)getSipMessage());
        
        SipRequestType requestType = notification.getRequestType();
        
        if(requestType == SipRequestType.NOTIFICATION_NEW_GROUP) {
            holder.text.setVisibility(View.GONE);    
        } else {
            holder.text.setText(notification.getText());
            holder.text.setMovementMethod(LinkMovementMethod.getInstance());
            // Visibility is set explicitly because a recycled row may have been hidden by a
            // new-group notice.
            holder.text.setVisibility(View.VISIBLE);            
        }
    }
    

    /**
     * Join and leave notices are built with the local user's name. Member notices take the members
     * and timestamp from the notification.
     */
    public static String buildNotificationText(SipNotification sipNotification, SipUri localSipUri) {
        NotificationText notificationText = null;
        switch (sipNotification.getRequestType()) {
           case NOTIFICATION_NEW_MEMEBER:
               notificationText = new NewMemberNotification(sipNotification.getMembers(),sipNotification.getTimestamp());
               break;
           case NOTIFICATION_JOIN_GROUP:
               notificationText = new JoinGroupNotification(localSipUri.getUser(),sipNotification.getTimestamp());
               break;
           case NOTIFICATION_LEAVE_GROUP:
               notificationText = new LeaveGroupNotification(localSipUri.getUser(),sipNotification.getTimestamp());
               break;
           case NOTIFICATION_DELETE_MEMBER:
               notificationText = new DeleteMemberNotification(sipNotification.getMembers(),sipNotification.getTimestamp());
               break;
           case NOTIFICATION_SUBJECT_CHANGE:
               notificationText = new SubjectChangeNotification();
               break;
           case NOTIFICATION_NEW_GROUP:
               notificationText = new NewGroupNotification();
               break;
           case NOTIFICATION_DELETE_GROUP:
               notificationText = new DeleteGroupNotification();
               break;
 
        }
        // Callers must pass one of the seven handled types; any other leaves notificationText
        // null, and getText throws NullPointerException.
        return notificationText.getText();
    }
}
