/*
 * Backs the list of message threads. setThreads copies the given threads, sorts them so the newest
 * last message comes first, and notifies the list. getView reuses or inflates a row held in a
 * ThreadViewHolder, then fills the avatar, presence icon, external icon, sender label with message
 * count, unread bold style, preview line and date. The preview depends on the last message, in
 * this order: an attachment label, the group chat state, a shared-location label, or the text
 * formatted as HTML with emoticon images. After release, getCount and getItem treat the cleared
 * list as empty.
 */
package com.calrero.messages.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.messages.EmoticonImageGetter;
import com.calrero.messages.HtmlFormatter;
import com.calrero.messages.TextProcessor;
import com.calrero.messages.TildeChecker;
import com.calrero.messages.groupchat.ChatManager;
import com.calrero.messages.groupchat.GroupChat;
import com.calrero.messages.groupchat.GroupChatState;
import com.calrero.sip.SipDomainResolver;
import com.calrero.sip.ContactUtils;
import com.calrero.util.DateUtils;
import com.calrero.util.ImageLoadCallback;
import com.calrero.util.StringUtils;
import com.voipswitch.contacts.Contact;
import com.voipswitch.messaging.GroupMessageThread;
import com.voipswitch.messaging.MessageThread;
import com.voipswitch.sip.PresenceService;
import com.voipswitch.sip.PresenceStatus;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

public class MessageThreadsAdapter extends BaseAdapter {

    /**
     * Holds MessageThread objects. setThreads replaces it rather than changing it, and release
     * sets it to null.
     */
    private Vector threads = new Vector();
    private Context context;

    private LayoutInflater inflater;

    /**
     * Null until setImageCallback runs; while it is null, direct-chat rows get the default avatar
     * without any contact lookup.
     */
    private ImageLoadCallback imageCallback;
    
    /**
     * Built once with the thread-list icon sizes and passed to Html.fromHtml for every preview.
     */
    private Html.ImageGetter emoticonGetter;

    public MessageThreadsAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        emoticonGetter = new EmoticonImageGetter(context, R.dimen.emot_icons_message_threads_icon_width, R.dimen.emot_icons_message_threads_icon_height);
        Logger.debug("cachedir: " + StorageUtils.getCacheDirectory(context));
    }

    @Override
    public int getCount() {
        // Null only after release; then the list reports no rows.
        return threads != null ? threads.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return threads != null ? threads.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever setThreads sorts a new list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageThread item = (MessageThread) getItem(position);
        ThreadViewHolder holder = null;
        View rowView = null;
        // Views are looked up only when a row is created; recycled rows get them back from the
        // tag.
        if (convertView == null) {
            rowView = inflater.inflate(R.layout.messages_threads_list_row, null);
            holder = new ThreadViewHolder();
            holder.avatarImage = (ImageView) rowView.findViewById(R.id.avatar_image);
            holder.avatarStatusIcon = (ImageView) rowView.findViewById(R.id.avatar_status_icon);
            holder.addressView = (TextView) rowView.findViewById(R.id.messages_threads_list_row_address);
            holder.thumbnailView = (TextView) rowView.findViewById(R.id.messages_threads_list_row_thumbnail);
            holder.dateView = (TextView) rowView.findViewById(R.id.messages_threads_list_row_date);
            holder.externalIcon = (ImageView) rowView.findViewById(R.id.messages_threads_list_row_external);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (ThreadViewHolder) rowView.getTag();
        }
        bindAvatar(holder.avatarImage, item);
        bindPresenceIcon(holder.avatarStatusIcon, item);
        updateExternalIcon(holder.externalIcon, item);
        holder.addressView.setText(getSenderLabel(item));
        setUnreadStyle(holder, item);
        bindThumbnail(holder, item);
        
        // findViewById returns null when the row layout has no such id. INVISIBLE rather than GONE
        // keeps the row's spacing when there is no date to show.
        if (holder.dateView != null) {
            String dateStr = formatDate(item);
            if (dateStr != null) {
                holder.dateView.setText(dateStr);
                holder.dateView.setVisibility(View.VISIBLE);
            }
            else {
                holder.dateView.setVisibility(View.INVISIBLE);
            }
        }
        return rowView;
    }
    
    /**
     * Visible only when the last message's origin starts with "int"; otherwise hidden with GONE.
     */
    private void updateExternalIcon(ImageView view, MessageThread item) {
        if (isInternalMessage(item)) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }        
    }

    // Messages starting with "~[LOC J:'" carry a shared location.
    private void bindThumbnail(ThreadViewHolder holder, MessageThread item) {
        // An attachment is checked first, so a media message never shows the location label. A
        // media type of -1 is the only value that skips the attachment branch.
        if (item.getLastMessage().getMediaType() != -1) {
            bindAttachmentThumbnail(holder, item);
        } else if (isGroupChat(item)) {
            long chatId = ((GroupMessageThread) item).getChatId();
            // A closed group chat shows the closed string even when its last message is a
            // location.
            if (ChatManager.getInstance().getState(chatId) != GroupChatState.CLOSED) {
                if (item.getLastMessage().getBody().startsWith("~[LOC J:'")) {
                    showGpsThumbnail(holder,  item);
                } else {
                    bindSenderName(holder.thumbnailView, item);
                }
            } else {
                holder.thumbnailView.setText(R.string.msg_threads_closed);
            }
        } else if (item.getLastMessage().getBody().startsWith("~[LOC J:'")) {
            showGpsThumbnail(holder,  item);
        } else {
            bindMessageText(holder.thumbnailView, item);
        }        
    }
    
    private void showGpsThumbnail(ThreadViewHolder holder, MessageThread item) {
        holder.thumbnailView.setText(R.string.msg_threads_gps_thumbnail);
    }

    private void bindSenderName(TextView view, MessageThread item) {
        if (item.getLastMessage().isChatMessage()) {
            // The sender comes from the remote address after stripStatus, or from the "me" string
            // when the user sent the message. A non-chat message in a group clears the preview.
            String senderWithoutStatus = VippieApplication.stripStatus(item.getRemoteAddress());
            bindMessageText(view, item);
            // Sets the sender, a colon and a space in front of the preview that bindMessageText
            // has just set.
            view.setText((item.getLastMessage().isSentByMe() ? context.getString(R.string.gc_me_text) : ContactUtils.getDisplayName(senderWithoutStatus)) + ": " + view.getText());
        } else {
            view.setText(null);
        }
    }

    private void bindMessageText(TextView view, MessageThread item) {
        // The preview is cut to length before tildes are unescaped and HTML is formatted, so the
        // 32-character limit applies to the raw body.
        final String processedText = TextProcessor.unescapeTildes(getPreviewText(item));
        final String formattedText = HtmlFormatter.format(processedText);
        final Spanned formattedSpannedText = Html.fromHtml(formattedText, emoticonGetter, null);
        view.setText(formattedSpannedText);
    }

    private void bindAttachmentThumbnail(ThreadViewHolder holder, MessageThread item) {
        switch (item.getLastMessage().getMediaType()) {
        // Media types 0, 1 and 2 map to the image, video and audio labels.
        case 0:
            holder.thumbnailView.setText(context.getString(R.string.image_attachment));
            break;
        case 1:
            holder.thumbnailView.setText(context.getString(R.string.video_attachment));
            break;
        case 2:
            holder.thumbnailView.setText(context.getString(R.string.audio_attachment));
            break;
        // Any other media type leaves the text already in thumbnailView.
        default:
            break;
        }        
    }

    private void bindAvatar(ImageView view, MessageThread item) {
        // Type 0 is a direct thread and type 2 a group chat. Any other type leaves the image
        // already in the view.
        switch (item.getType()) {
        case 0:
            if (imageCallback != null) {
                Contact contact = null;
                Object avatarInfo = item.getContactData();
                // Contact data carried by the thread is preferred. Otherwise the contact store is
                // searched by the thread's remote address.
                if (avatarInfo instanceof Contact) {
                    contact = (Contact) avatarInfo;
                } else {
                    contact = VippieApplication.getContactStore().findContact(item.getRemoteAddress(), true);
                }
                if (contact != null) {
                    // The thumbnail file is tried first. The contact store, given imageCallback,
                    // is asked only when that file yields no bitmap.
                    Bitmap b = loadThumbnail(null, VippieApplication.getSipManager().getContactUtils().getAvatarId(contact.getNumber()));
                    if (b == null) {
                        b = VippieApplication.getContactStore().loadAvatar(contact, imageCallback);
                    }
                    if (b != null) {
                        view.setImageBitmap(b);
                    } else {
                        setDefaultAvatar(view);
                    }
                } else {
                    setDefaultAvatar(view);
                }
            } else {
                setDefaultAvatar(view);
            }
            break;
        case 2:
            setGroupAvatar(view);
            break;
        default:
            break;
        }

    }

    private Bitmap loadThumbnail(Bitmap b, String contactId) {
        // A null id, or the string "null" from the avatar registry, means no stored thumbnail;
        // then no file is read and b is returned as passed, which is null here.
        if (contactId != null && !"null".equals(VippieApplication.getSipManager().getAvatarRegistry().getAvatarHash(contactId))) {
            String path = "/sdcard/Northwind/avatars/" + contactId + "_thumbnail.jpg";
            BufferedInputStream in = null;
            try {
                in = new BufferedInputStream(new FileInputStream(path));
                if (in != null) {
                    b = BitmapFactory.decodeStream(in);
                }
            } catch (FileNotFoundException e) {
                Logger.error("MessagesThreadsListAdapter: error reading file from path: " + path, e);
            } finally {
                // Closing happens in finally so the stream is released whether decoding ran or the
                // open failed.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                        // nothing to do if closing fails
                    }
                }
            }
        }
        return b;
    }

    private void setDefaultAvatar(ImageView view) {
        view.setImageResource(R.drawable.ic_list_contact);
    }

    private void setGroupAvatar(ImageView view) {
        view.setImageResource(R.drawable.ic_avatar_groupchat);
    }
    
    private void bindPresenceIcon(ImageView view, MessageThread item) {
        bindPresence(view, null, item);
    }
    
    /**
     * Presence is shown only for threads that are neither internal nor group chats and whose
     * remote address yields a number. The icon is visible once a SipUri is built for that number
     * with its domain. txt may be null, as it is from bindPresenceIcon; then only the icon is set.
     */
    private void bindPresence(ImageView icon, TextView txt, MessageThread message) {
        boolean isVisible = false;
        boolean setText = false;
        if (!isInternalMessage(message) && !isGroupChat(message)) {
            PresenceService presenceServiceHandler = VippieApplication.getSipManager().getPresenceService();
            ContactUtils contactUtils = VippieApplication.getSipManager().getContactUtils();
            String contactNumber = ContactUtils.extractNumber(message.getRemoteAddress());
            if (contactNumber != null) {
                String contactNumberWithDomain = contactUtils.addDomain(contactNumber);
                SipUri sipUri = SipUri.create(contactNumberWithDomain, SipDomainResolver.getDomain(contactNumberWithDomain), "", "");
                if (sipUri != null && !StringUtils.isEmpty(contactNumberWithDomain)) {
                    isVisible = true;
                    PresenceStatus presenceStatus = presenceServiceHandler.getStatus(sipUri);
                    Logger.debug("Messages threads list entry: sipuri: " + sipUri.toString() + "presence status: " + presenceStatus.getName());
                    icon.setImageResource(presenceStatus.getIconResource());
                    String statusText = presenceStatus.getText();
                    if (txt != null) {
                        // A blank status text or "?" counts as no text, so the text view is
                        // hidden.
                        if (!StringUtils.isBlank(statusText) && !statusText.equals("?")) {
                            txt.setText(statusText);
                            setText = true;
                        }
                    }
                }
            }
            // Visibility is set on every bind, so a recycled row with no presence data hides its
            // icon.
            icon.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            if (txt != null) {
                txt.setVisibility(setText ? View.VISIBLE : View.GONE);
            }
        } else {
            icon.setVisibility(View.GONE);
        }
    }

    private boolean isInternalMessage(MessageThread item) {
        return item.getLastMessage().getOrigin().startsWith("int");
    }

    private boolean isGroupChat(MessageThread item) {
        return item.getType() == 2;
    }

    private void setUnreadStyle(ThreadViewHolder holder, MessageThread item) {
        // Only the style changes; the typeface already on the view is passed back in.
        Typeface typeFace = holder.addressView.getTypeface();
        if (item.isUnread()) {
            holder.addressView.setTypeface(typeFace, Typeface.BOLD);
        } else {
            holder.addressView.setTypeface(typeFace, Typeface.NORMAL);
        }
    }

    /**
     * Direct threads use the local address, group chats use getGroupChatTitle, and other types use
     * the remote address. An address equal to the user name becomes the "me" string. With 5
     * messages the label ends in " (5)"; with 0 no count is added.
     */
    private String getSenderLabel(MessageThread item) {
        String sender;
        switch (item.getType()) {
        case 0:
            sender = item.getLocalAddress();
            if (sender.equals(VippieApplication.getSettings().getUserName())) {
                sender = context.getString(R.string.messages_me);
            }
            break;
        case 2:
            sender = getGroupChatTitle(item);
            break;
        default:
            sender = item.getRemoteAddress();
            if (sender.equals(VippieApplication.getSettings().getUserName())) {
                sender = context.getString(R.string.messages_me);
            }
            break;
        }
        final int threadLen = item.getMessageCount();
        final String threadCountSuffix = threadLen != 0 ? (" (" + threadLen + ")") : "";
        return sender + threadCountSuffix;
    }

    private String getGroupChatTitle(MessageThread item) {
        long chatId = ((GroupMessageThread) item).getChatId();
        String title = context.getString(R.string.msg_threads_invitation);
        // The invitation title is kept only while the chat state is STARTED. In any other state
        // the group's name is used, or the generic group chat string when the group is missing or
        // unnamed.
        if (ChatManager.getInstance().getState(chatId) != GroupChatState.STARTED) {
            GroupChat g = ChatManager.getInstance().getGroupChat(chatId);
            if (g != null && !StringUtils.isEmpty(g.getName())) {
                title = g.getName();
            }
            else {
                title = context.getString(R.string.msg_threads_group_chat);
            }
        }
        return title;
    }

    private String getPreviewText(MessageThread item) {
        String rawText = item.getLastMessage().getBody();
        // A null or empty body gives an empty preview.
        if (rawText == null || rawText.length() <= 0) {
            return "";
        }
        String preview = null;
        // Any tilde found by TildeChecker replaces the whole body with the unsupported-operation
        // string.
        if (TildeChecker.containsTilde(rawText)) {
            preview = context.getString(R.string.messages_unsupported_operation);
        } else {
            preview = rawText;
        }
        // A 40-character body becomes its first 32 characters plus "...", 35 characters in all. A
        // body of exactly 32 characters stays as it is.
        if (preview.length() > 32) {
            preview = preview.substring(0, 32) + "...";
        }
        return preview;
    }

    private String formatDate(MessageThread item) {
        Date d = item.getLastMessage().getDate();
        // getView hides the date view when this returns null.
        String time = DateUtils.formatDate(context, d);
        return time;
    }    
    
    private Comparator createComparator() {
        return new ThreadDateComparator(this);
    }

    public void setThreads(Vector threads) {
        // Sized to the input and filled element by element, so sorting reorders only this
        // adapter's Vector, not the caller's. The thread objects themselves are shared.
        this.threads = new Vector(threads.size());

        Enumeration e = threads.elements();
        
        while (e.hasMoreElements()) {
            this.threads.add(e.nextElement());
        }
        
        // Sorted newest first by the date of each thread's last message.
        Collections.sort(this.threads, createComparator());
        
        notifyDataSetChanged();
    }
    
    public int getThreadCount() {
        return threads.size();
    }

    public void clearThreads() {
        threads.clear();
        notifyDataSetChanged();
    }
    
    public void setImageCallback(ImageLoadCallback ilc) {
        imageCallback = ilc;
    }
    
    /**
     * After release the adapter must not be bound again: getView needs inflater and context, which
     * are now null, while getCount returns 0.
     */
    public void release() {
        threads = null;
        context = null;
        inflater = null;
        imageCallback = null;
    }
}
