/*
 * Abstract base list adapter for chat messages. Each MessageEntry is wrapped in a
 * ConversationMessage, a view type is chosen by direction, and rows are bound through
 * MessageFactory with sender avatars, status text and sending indicators. Avatars are looked up in
 * an in-memory map first, then in thumbnail files on external storage, then in the contact store,
 * falling back to the bitmap stored under "default_avatar". setItems and updateEntry must run on
 * the main thread and do not notify the list themselves. Subclasses supply the text and media view
 * type numbers.
 */
package com.calrero.messages.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.features.attachment.Attachment;
import com.calrero.features.attachment.AttachmentUtils;
import com.calrero.messages.EmoticonImageGetter;
import com.calrero.messages.adapter.AdapterDependencies;
import com.calrero.messages.adapter.ConversationMessage;
import com.calrero.messages.adapter.MessageFactory;
import com.calrero.messages.adapter.MessageViewHolder;
import com.calrero.messages.adapter.MessageItem;
import com.calrero.util.DateUtils;
import com.calrero.util.StringUtils;
import com.voipswitch.account.AccountInfo;
import com.voipswitch.contacts.Contact;
import com.voipswitch.messages.MessageEntry;
import com.voipswitch.util.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MessagesListAdapter extends BaseAdapter {

    protected final Context context;
    protected final LayoutInflater inflater;

    /**
     * Holds ConversationMessage wrappers, and getEntry casts to that type. Any other element type
     * throws.
     */
    protected List items;
    /**
     * Created in the field initializer, so it binds to the looper of the thread that constructs
     * the adapter. Each bound item receives it through AdapterDependencies.
     */
    protected Handler refreshHandler = new AdapterRefreshHandler(this);
    protected EmoticonImageGetter messageHelper;
    /**
     * Bitmaps keyed by sender login, own avatar key or contact address, plus the "default_avatar"
     * fallback.
     */
    protected Map imageCache = new HashMap();
    /**
     * Passed to the contact store whenever a contact avatar is loaded.
     */
    private AvatarLoadCallback avatarCallback = new AvatarLoadCallback(this);


    public MessagesListAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList();
        inflater = LayoutInflater.from(context);
        this.messageHelper =
                new EmoticonImageGetter(context);
        // Seeds the fallback bitmap used whenever no avatar can be found.
        imageCache.put("default_avatar", BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_list_contact));
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    /**
     * Outgoing entries get 1 and all others get 0, which matches the two types declared by
     * getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        MessageEntry entry = getEntry(position);
        return entry != null && entry.isOutgoing() ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the first item whose entry id matches with a new wrapper, then stops. If nothing
     * matches, the list is left unchanged. The list is not notified here.
     */
    public void updateEntry(MessageEntry entry) {
        this.assertMainThread();

        if (items != null) {
            for (int index = 0; index < items.size(); ++index) {
                if (((ConversationMessage) items.get(index)).getEntry().getId() == entry.getId()) {
                    items.set(index, new ConversationMessage(entry));
                    return;
                }
            }
        }
    }

    protected MessageEntry getEntry(int position) {
        return ((ConversationMessage) getItem(position)).getEntry();
    }

    /**
     * A null entry falls back to the media type. Otherwise direction 0 gives the text type and any
     * other direction gives the media type.
     */
    protected int getEntryViewType(int position) {
        MessageEntry entry = this.getEntry(position);
        return entry != null ? this.computeViewType(entry) : this.getMediaViewType();
    }

    /**
     * Copies the elements into the adapter's own list, so the caller's list is not kept. Every
     * element must be a MessageEntry, or the cast throws.
     */
    public void setItems(List items) {
        this.assertMainThread();

        this.items.clear();
        for (Object entry : items) {
            this.items.add(new ConversationMessage((MessageEntry) entry));
        }
    }

    private int computeViewType(MessageEntry entry) {
        return entry.getDirection() == 0 ? this.getTextViewType() : this.getMediaViewType();
    }

    protected abstract int getTextViewType();

    protected abstract int getMediaViewType();

    /**
     * MessageFactory chooses the item type from the entry. The dependencies give it the context,
     * the refresh handler and this adapter.
     */
    protected void bindMessageView(final View view, final MessageEntry entry) {
        MessageItem listener = MessageFactory
                .create(entry, new AdapterDependencies(context,
                        refreshHandler, this));

        // Clears what a reused row still shows, then binds this message to it.
        listener.reset(view);
        listener.bind(view);
    }

    /**
     * The spinner is shown and animated only for direction 1 while the message store reports the
     * message as sending. In every other case it is hidden and stopped, so a reused row does not
     * keep spinning.
     */
    protected void updateStatusIcon(MessageViewHolder holder, MessageEntry entry) {
        if (entry.getDirection() == 1 && VippieApplication.getMessageStore().isSending(entry)) {
            holder.sendingIndicator.setVisibility(View.VISIBLE);
            holder.sendingIndicator.start();
        } else {
            holder.sendingIndicator.setVisibility(View.GONE);
            holder.sendingIndicator.stop();
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift when the
     * indicator toggles.
     */
    protected void setIndicatorVisible(MessageViewHolder holder, boolean visible) {
        if (visible) {
            holder.deliveredIcon.setVisibility(View.VISIBLE);
        } else {
            holder.deliveredIcon.setVisibility(View.INVISIBLE);
        }
    }

    public void onItemsChanged() {

    }

    /**
     * Throws IllegalStateException whenever the caller is not on the main looper's thread.
     */
    private void assertMainThread() {
        final Looper mainLooper = Looper.getMainLooper();
        if (mainLooper.getThread() != Thread.currentThread()) {
            throw new IllegalStateException("Access from non-main thread!");
        }

    }

    /**
     * Direction 0 loads the sender's avatar by the entry's login. Direction 1 shows the account's
     * own avatar keyed by its login. Any other direction, or a null view, leaves the image
     * untouched.
     */
    protected void loadAvatar(ImageView imageView, MessageEntry entry) {
        if (imageView != null) {
            AccountInfo accountInfo = VippieApplication.getSettings();
            switch (entry.getDirection()) {
                case 0:
                    loadLoginAvatar(accountInfo.getLogin(), imageView, entry, accountInfo);
                    break;
                case 1:
                    loadAvatarByKey(accountInfo.getLogin(), imageView, accountInfo);
                    break;
            }
        }
    }

    /**
     * An empty login skips the cache. getAvatarUrl returning the literal string "null" means no
     * avatar, so the contact avatar is used. Otherwise the login's thumbnail file is decoded and
     * cached, and a failed decode also falls back to the contact avatar.
     */
    private void loadLoginAvatar(String avatarKey,
                                 ImageView imageView, MessageEntry entry, AccountInfo accountInfo) {
        String loginName = entry.getLogin();
        if (!StringUtils.isEmpty(loginName) && imageCache.containsKey(loginName)) {
            imageView.setImageBitmap((Bitmap) imageCache.get(loginName));
            Logger.debug("bitmap cache get from cache, login: " + loginName);

        } else {
            String result = VippieApplication.getSipManager()
                    .getPresenceManager().getAvatarUrl(loginName);
            if ("null".equals(result)) {
                loadContactAvatar(imageView, entry);
            } else {

                Bitmap bitmap = decodeAvatarFile("/sdcard/ExampleCall/avatars/"
                        + loginName + "_thumbnail.jpg", imageView);
                if (bitmap != null) {
                    imageCache.put(loginName, bitmap);
                    Logger.debug("bitmap cache saved to cache, login: " + loginName);
                    imageView.setImageBitmap(bitmap);
                } else {
                    loadContactAvatar(imageView, entry);
                }

            }
        }
    }

    /**
     * On a cache miss, a non-empty account avatar URL leads to decoding the key's "av.jpg" file
     * and caching the result. A failed decode or an empty URL shows the default. A null avatar URL
     * throws from equals.
     */
    private void loadAvatarByKey(String avatarKey, ImageView imageView,
                                 final AccountInfo accountInfo) {
        Bitmap bitmap;

        if (!StringUtils.isEmpty(avatarKey) && imageCache.containsKey(avatarKey)) {

            imageView.setImageBitmap((Bitmap) imageCache.get(avatarKey));

        } else {
            if (!accountInfo.getAvatarUrl().equals("")) {

                bitmap = decodeAvatarFile(
                        "/sdcard/ExampleCall/avatars/" + avatarKey + "av.jpg",
                        imageView);

                if (bitmap != null) {
                    imageCache.put(avatarKey, bitmap);
                    Logger.debug("bitmap cache saved to cache, login: "
                            + avatarKey);
                    imageView.setImageBitmap(bitmap);
                } else {
                    Logger.debug("bitmap cache get from cache for default");
                    imageView.setImageBitmap((Bitmap) imageCache.get("default_avatar"));
                }
            } else {
                Logger.debug("bitmap cache get from cache for default");
                imageView.setImageBitmap((Bitmap) imageCache.get("default_avatar"));
            }
        }
    }

    /**
     * Returns null when the path is null, the file is missing (logged) or the contents cannot be
     * decoded. Only FileNotFoundException is caught.
     */
    private Bitmap decodeAvatarFile(String filePath, ImageView imageView) {
        Bitmap bitmap = null;
        if (filePath != null) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(filePath);
                // The stream is closed in the finally block on every path.
                BufferedInputStream imageStream = new BufferedInputStream(fis);
                if (imageStream != null) {
                    bitmap = BitmapFactory.decodeStream(imageStream);
                }

                if (bitmap != null) {

                    return bitmap;

                } else {
                    return null;
                }

            } catch (FileNotFoundException e) {
                Logger.logException(
                        "MessagesListAdapter: error reading file from path: "
                                + filePath, e);
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        Logger.logException(
                                "MessagesListAdapter: error closing file: "
                                        + filePath, e);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Looks in the cache by message address first. Otherwise it finds the contact by address and
     * asks the contact store for its avatar. Only a non-null bitmap is cached, so a contact with
     * no avatar is looked up again on every bind.
     */
    private void loadContactAvatar(final ImageView imageView,
                                   MessageEntry entry) {
        Bitmap bitmap = null;
        if (imageCache.containsKey(entry.getAddress())) {

            Logger.debug("bitmap cache get from cache for: " + entry.getAddress());
            imageView.setImageBitmap((Bitmap) imageCache.get(entry.getAddress()));

        } else {
            Contact contact = VippieApplication.getContactStore()
                    .findContact(entry.getAddress(), true);

            if (contact != null) {

                bitmap = VippieApplication.getContactStore()
                        .loadAvatar(contact, avatarCallback);
                if (bitmap != null) {
                    imageCache.put(entry.getAddress(), bitmap);
                    imageView.setImageBitmap(bitmap);
                    Logger.debug("bitmap cache saved to cache, login: "
                            + entry.getAddress());

                } else {

                    Logger.debug("bitmap cache get from cache for default");
                    imageView.setImageBitmap((Bitmap) imageCache.get("default_avatar"));
                }

            } else {
                Logger.debug("bitmap cache get from cache for default");
                imageView.setImageBitmap((Bitmap) imageCache.get("default_avatar"));
            }
        }
    }

    /**
     * Incoming or already sent messages show their time. Outgoing messages still sending show
     * nothing. Other outgoing messages show error text for their status. Rows without a date view
     * are skipped.
     */
    protected void bindStatusText(MessageViewHolder holder, MessageEntry entry) {
        String statusText = "";
        if (holder.date != null) {
            if (!entry.isOutgoing() || entry.isSent()) {
                statusText = this.getTimeText(entry);
            } else if (VippieApplication.getMessageStore().isSending(entry)) {
                statusText = "";
            } else {
                statusText = this.getErrorText(entry);
            }
            holder.date.setText(statusText);
        }

    }

    /**
     * Status 0 and status 2 both map to send_error. Any other status gives empty text.
     */
    private String getErrorText(MessageEntry entry) {
        switch (entry.getStatus()) {
            case 0:
                return context.getResources().getString(
                        R.string.send_error);
            case 2:
                return context.getResources().getString(
                        R.string.send_error);
            default:
                return "";
        }
    }

    protected String getTimeText(MessageEntry entry) {
        Date date = entry.getDate();
        return DateUtils.formatDate(this.context, date);
    }

    /**
     * Asks the media scanner to index one file with the given MIME type, with no completion
     * callback.
     */
    public static void scanMediaFile(Context context, File file, String type) {
        MediaScannerConnection.scanFile(context,
                new String[]{file.getPath()}, new String[]{type}, null);
    }

    /**
     * Scans from the end of the list backwards, so with 5 items index 4 is checked first and the
     * last matching message wins. Only the first attachment in each body is compared. Returns -1
     * when nothing matches, and a null id throws when it is unboxed.
     */
    public int indexOfAttachment(Long id) {
        MessageEntry entry;
        Attachment[] attachments;
        for (int i = items.size() - 1; i >= 0; i--) {
            entry = (MessageEntry) ((ConversationMessage) items.get(i)).getEntry();
            attachments = Attachment.parse(entry.getBody());
            if (attachments.length > 0
                    && AttachmentUtils.getId(attachments[0]).longValue() == id
                    .longValue()) {
                return i;
            }
        }
        return -1;
    }

}
