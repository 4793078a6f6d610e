/*
 * Builds conversation rows. A new row is inflated from the layout id returned by getEntryViewType
 * and wrapped in a MessageViewHolder kept as its tag. Each bind then fills the avatar, body,
 * status text, status icon and indicator through the base class helpers, in that order.
 */
package com.calrero.messages.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calrero.R;
import com.calrero.messages.adapter.ConversationMessage;
import com.calrero.messages.adapter.MessageViewHolder;
import com.voipswitch.messages.MessageEntry;

public class MessageAdapter extends MessagesListAdapter {
    
    public MessageAdapter(Context context) {
        super(context);
    }
    
    @Override
    protected int getMediaViewType() {
        return R.layout.messages_outgoing_list_row;
    }
    
    @Override
    protected int getTextViewType() {
        return R.layout.messages_incoming_list_row;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = null;
        MessageViewHolder holder = null;
        // A recycled convertView keeps the layout it was first inflated with; it is not inflated
        // again for this position's type.
        if (convertView == null) {
            int viewType = getEntryViewType(position);
            row = inflater.inflate(viewType, null);
            holder = MessageViewHolder.fromView(row);
            row.setTag(holder);
        } else {
            row = convertView;
            holder = (MessageViewHolder) convertView.getTag();
        }
        holder.messageContainer.setClickable(false);
        // Set on every bind because a recycled row still carries the position of the message it
        // showed before.
        holder.attachmentImage.setTag(position);
        holder.position = position;
        bindRow(row, (ConversationMessage) getItem(position));
        
        return row;
    }
    
    private void bindRow(View row, ConversationMessage conversationMessage) {
        // Reads back the holder that getView has just stored or reused as the tag.
        MessageViewHolder holder = (MessageViewHolder) row.getTag();
        MessageEntry message = conversationMessage.getMessage();
        loadAvatar(holder.avatar, message);
        bindMessageView(row, message);
        bindStatusText(holder, message);
        updateStatusIcon(holder, message);
        setIndicatorVisible(holder, message.showsIndicator());
    }
}
