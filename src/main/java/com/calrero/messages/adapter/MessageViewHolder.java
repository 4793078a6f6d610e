/*
 * Caches the child views of one message row so binding avoids repeated findViewById lookups;
 * fromView fills every view field from the row layout, while position and attachmentType are left
 * for the adapter and items. Attachment items read the holder from the row's tag and write
 * attachmentType to choose the image sizing.
 */
package com.calrero.messages.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrero.R;
import com.calrero.widget.SendingIndicator;

public class MessageViewHolder {
    public TextView text;
    /**
     * Row index the image listeners compare with the image view's tag, to drop callbacks for a
     * recycled view.
     */
    public int position;
    public FrameLayout attachmentContainer;
    public ProgressBar attachmentSpinner;
    public ImageView attachmentImage;
    /**
     * Type code read by applyLayout: 0 means unknown and is resolved from the file name, -1 (set
     * for audio) falls to the default sizing.
     */
    public int attachmentType = 0;
    public LinearLayout messageContainer;
    public TextView address;
    public TextView date;
    public ImageView avatar;
    public ProgressBar attachmentProgress;
    public SendingIndicator sendingIndicator;
    public ImageView deliveredIcon;
    public ImageView viewButton;
    public ImageView downloadButton;

    public static MessageViewHolder fromView(View view) {
        // findViewById returns null for an id absent from the inflated layout, leaving that field
        // null.
        MessageViewHolder holder = new MessageViewHolder();
        holder.avatar = (ImageView) view.findViewById(R.id.avatar_image);
        holder.address = (TextView) view.findViewById(R.id.messages_list_row_address);
        holder.text = (TextView) view.findViewById(R.id.messages_list_row_text);
        holder.date = (TextView) view.findViewById(R.id.messages_list_row_date);
        holder.attachmentImage = (ImageView) view.findViewById(R.id.messages_list_row_attachment_img);
        holder.attachmentSpinner = (ProgressBar) view.findViewById(R.id.messages_list_row_attachment_spinner);
        holder.attachmentContainer = (FrameLayout) view.findViewById(R.id.messages_list_row_attachment_container);
        holder.attachmentProgress = (ProgressBar) view.findViewById(R.id.message_attachment_progress_bar);
        holder.deliveredIcon = (ImageView) view.findViewById(R.id.messages_message_delivered);
        // Cast to ImageButton while the field is typed ImageView; the cast throws if the layout
        // holds another view type there.
        holder.viewButton = (ImageButton) view.findViewById(R.id.messages_list_row_attachment_view);
        holder.messageContainer = (LinearLayout) view.findViewById(R.id.messages_message);
        holder.downloadButton = (ImageButton) view.findViewById(R.id.messages_list_row_attachment_download);
        holder.sendingIndicator = (SendingIndicator) view.findViewById(R.id.messages_list_row_sending);
        return holder;
    }
}
