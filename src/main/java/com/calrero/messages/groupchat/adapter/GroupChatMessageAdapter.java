/*
 * Message list adapter for a group chat. It picks one of three row kinds, binds message rows with
 * sender name, avatar, time and status, and binds all other entries as notification rows. The
 * group shown is taken from the first entry passed to setItems. The first time a group is known,
 * its member names are loaded into userNames. After that, ChatManager and contact-store events
 * refresh the names through ChatUpdateListener and MessageListener.
 */
package com.calrero.messages.groupchat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.messages.adapter.ConversationMessage;
import com.calrero.messages.adapter.MessageViewHolder;
import com.calrero.messages.items.notification.NotificationViewHolder;
import com.calrero.messages.groupchat.ChatManager;
import com.calrero.messages.widget.MessagesListAdapter;
import com.calrero.util.StringUtils;
import com.voipswitch.chat.ChatEntry;
import com.voipswitch.messages.MessageEntry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupChatMessageAdapter extends MessagesListAdapter {
    /**
     * Shared with MessageListener, which reuses it to refresh names after contact changes.
     */
    ChatUpdateListener chatListener = new ChatUpdateListener(this);
    private MessageListener eventListener = new MessageListener(this);
    /**
     * Stays -1 until setItems sees a non-empty list; MessageListener does nothing while it is -1.
     */
    long currentGroupId = -1;
    /**
     * Maps a sender id to the name shown above incoming messages. ChatUpdateListener replaces it
     * as a whole, and bindSender reads it.
     */
    Map userNames;

    public GroupChatMessageAdapter(Context context) {
        super(context);
        // Registered with both managers here and removed in onItemsChanged(); without that call the adapter
        // stays registered.
        ChatManager.getInstance().addListener(chatListener);
        VippieApplication.getContactStore().addListener(eventListener);
        userNames = new HashMap();
    }

    @Override
    public int getViewTypeCount() {
        // Must match the three values getItemViewType returns, 0 to 2, so ListView recycles rows
        // only between rows of the same kind.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: an outgoing message gives 1 and an incoming message gives 0. A missing entry or
        // any non-message entry gives 2.
        int result = 2;
        MessageEntry entry = getEntry(position);
        if (entry != null) {
            if(entry.isMessage()) {
                result = entry.isOutgoing() ? 1 : 0;
            }
        }
        return result;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConversationMessage item = (ConversationMessage) getItem(position);
        ChatEntry entry = (ChatEntry) item.getMessage();
        // MESSAGE entries use the message layout and MessageViewHolder; every other request type
        // gets the notification layout and holder.
        switch (entry.getRequestType()) {
            case MESSAGE:
                MessageViewHolder viewHolder = null;
                if (convertView == null) {
                    int layout = getEntryViewType(position);
                    convertView = inflater.inflate(layout, null);
                    viewHolder = MessageViewHolder.fromView(convertView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (MessageViewHolder) convertView.getTag();
                }
                // These are reset on every bind, because the row may be recycled from another
                // position.
                viewHolder.messageContainer.setClickable(false);
                viewHolder.attachmentImage.setTag(position);
                viewHolder.position = position;
                break;
            default:
                NotificationViewHolder notificationViewHolder = null;
                if (convertView == null) {
                    int layout = getNotificationLayout();
                    convertView = inflater.inflate(layout, null);
                    notificationViewHolder = NotificationViewHolder.create(convertView);
                    convertView.setTag(notificationViewHolder);
                } else {
                    notificationViewHolder = (NotificationViewHolder) convertView.getTag();
                }
                break;
        }
        // Runs for both branches; bindRow adds the sender, avatar and status parts only for
        // message entries.
        bindRow(convertView, entry);
        return convertView;
    }

    private void bindRow(View row, ChatEntry entry) {
        bindMessageView(row, entry);
        // Notification rows stop after bindMessageView. The cast below relies on message rows
        // carrying a MessageViewHolder tag.
        if (entry.isMessage()) {
            MessageViewHolder holder = (MessageViewHolder)row.getTag();
            bindSender(holder, entry);
            loadAvatar(holder.avatar, entry);
            bindStatusText(holder, entry);
            updateStatusIcon(holder, entry);
            setIndicatorVisible(holder, entry.getIndicatorState());
        } 
    }

    private void bindSender(MessageViewHolder holder, ChatEntry entry) {
        boolean isOutgoing = entry.isOutgoing();
        // Only incoming messages show a sender line. The name from userNames wins, and the entry's
        // own sender name is used when the map has no name or an empty one.
        if (!isOutgoing) {
            if(entry.isMessage()) {
                String customName = (String)userNames.get(entry.getSenderId());
                String name =  StringUtils.isEmpty(customName) ? entry.getSenderName() : customName;
                holder.address.setText(name);
                holder.address.setVisibility(View.VISIBLE);
            } 
        }
    }

    @Override
    protected void bindStatusText(MessageViewHolder holder, MessageEntry entry) {
        String text = "";
        if (holder.date != null) {
            text = getTimeText(entry);
        }
        holder.date.setText(text);
    }

    @Override
    public void setItems(List items) {
        super.setItems(items);
        if(items.size()>0) {
            // Names are fetched only the first time a group id is set; later calls just track the
            // id and rely on the listeners.
            boolean needUpdate = currentGroupId == -1; 
            // The first item must be a ChatEntry, and its group id is taken as the whole list's
            // group. Example: a first call with entries of group 42 sets currentGroupId to 42 and
            // loads the names for 42, while a second call for group 42 loads nothing.
            ChatEntry recent = (ChatEntry) items.get(0);
            currentGroupId = recent.getGroupId();
            if(needUpdate) chatListener.onGroupChanged(currentGroupId);
        }
    }

    @Override
    protected int getMediaViewType() {
        return R.layout.groupchat_message_outgoing_list_row;
    }

    @Override
    protected int getTextViewType() {
        return R.layout.groupchat_message_incoming_list_row;
    }

    private int getNotificationLayout() {
        return R.layout.groupchat_message_notification_row;
    }

    @Override
    public void onItemsChanged() {
       super.onItemsChanged();
       VippieApplication.getContactStore().removeListener(eventListener);
       ChatManager.getInstance().removeListener(chatListener);
    }
}
