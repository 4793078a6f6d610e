/*
 * Base adapter for list rows that show a group member's avatar. Subclasses build rows in
 * createView and learn of new data through onDataChanged. setData stores the chat's member list
 * and creator id, then calls onDataChanged. For each member, loadAvatar tries these sources in
 * order: the current user's own profile photo, a thumbnail file named after the user, and the
 * contact store's cached avatar. If none of them yields a bitmap, it shows a placeholder icon.
 */
package com.calrero.messages.groupchat.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.features.profile.ProfileManager;
import com.calrero.messages.Session;
import com.calrero.messages.groupchat.GroupChat;
import com.calrero.messages.groupchat.MemberItem;
import com.calrero.util.ImageLoadCallback;
import com.voipswitch.contacts.Contact;
import com.voipswitch.contacts.ContactStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Base list adapter for rows with an avatar.
 */
public abstract class AvatarListAdapter extends BaseAdapter {
    /**
     * Raw member list from the last setData; it starts empty, so getCount is 0 before any data
     * arrives.
     */
    private List items;
    /**
     * Passed with every contact-store avatar request, so loads that finish later are reported to
     * it.
     */
    private ImageLoadCallback avatarCallback = new AvatarCallback(this);
    protected LayoutInflater inflater;
    /**
     * Set from the chat's creator id in setData; subclasses compare member user ids with it to
     * find the creator.
     */
    protected String conversationId;
    protected Activity activity;

    public AvatarListAdapter(Activity activity) {
        this.activity = activity;
        items = new ArrayList();
        inflater = activity.getLayoutInflater();
    }

    /**
     * Final, so subclasses supply rows only through createView.
     */
    @Override
    public final View getView(final int position, View view, ViewGroup parent) {
        return createView(position, view, parent);
    }

    protected abstract View createView(final int position, View view, ViewGroup parent);

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    protected List getItems() {
        return items;
    }

    protected abstract void onDataChanged();

    /**
     * The chat must be non-null. onDataChanged runs after both fields are set, so subclasses see
     * the new members and the creator id together.
     */
    public void setData(final GroupChat chat) {
        this.items = chat.getMembers();
        this.conversationId = chat.getCreatorId();
        onDataChanged();
    }

    /**
     * If no profile photo loads, the default avatar is shown.
     */
    private void setSelfAvatar(final ImageView avatar) {
        Bitmap bmp = ProfileManager.loadPhoto();
        if (avatar != null) {
            if (!applyBitmap(bmp, avatar)) {
                showDefaultAvatar(avatar);
            }
        }
    }

    /**
     * Returns true only for a non-null bitmap, which then replaces the view's image; the
     * background is left unchanged.
     */
    private boolean applyBitmap(final Bitmap bmp, final ImageView avatar) {
        boolean result = false;
        if (bmp != null) {
            avatar.setImageBitmap(bmp);
            result = true;
        }
        return result;
    }

    protected void loadAvatar(final MemberItem item,
            final ImageView avatar) {
        // The user id must be non-null. The current login gets the profile photo, and every other
        // user goes through the profile store.
        final String userName = item.getUserId();
        if (userName.equals(Session.getCurrentUserLogin())) {
            //self avatar
            setSelfAvatar(avatar);
        } else {
            String avatarPath = VippieApplication.getSipManager().getProfileStore().getAvatar(userName);
            // Any stored value other than the text "null" sends the lookup to the thumbnail file
            // below; the stored value itself is not used as the path.
            if (!"null".equals(avatarPath)) {
                //user has an avatar entry
                avatarPath = "/sdcard/ExampleCall/avatars/"
                        + userName + "_thumbnail.jpg";
                Bitmap bmp = BitmapFactory
                        .decodeFile(avatarPath);
                // decodeFile returns null when the file is missing or is not a decodable image, so
                // the contact-store cache is tried next.
                if (bmp != null) {
                    showBitmap(avatar, bmp);
                } else { //find in cache
                    loadAvatarFromCache(avatar, item);
                }
            } else { //no avatar entry
                loadAvatarFromCache(avatar, item);
            }
        }
    }

    private void loadAvatarFromCache(final ImageView avatar,
            final MemberItem item) {
        final Contact contact = findContact(item.getContactId());
        // May return null now and deliver the image later through avatarCallback; a null result
        // shows the placeholder straight away.
        final Bitmap avatarBmp = VippieApplication.getContactStore().getAvatar(
                contact, avatarCallback);
        if (avatarBmp != null) {
            showBitmap(avatar, avatarBmp);
        } else {
            showDefaultAvatar(avatar);
        }
    }

    private void showBitmap(ImageView imageView, final Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        // Clearing the background matters for recycled rows that earlier showed the placeholder's
        // colored background.
        imageView.setBackgroundResource(R.color.transparent);
    }

    private void showDefaultAvatar(ImageView imageView) {
        imageView.setImageResource(R.drawable.ic_list_contact);
        // Sets both the image and the background, so a recycled row never keeps the previous
        // member's picture.
        imageView.setBackgroundResource(R.color.avatar_bg);
    }

    private Contact findContact(final long id) {
        final ContactStore storage = VippieApplication
                .getContactStore();
        // An id of -1 means there is no linked contact and gives a null contact to the store
        // lookup.
        return (id != -1) ? storage.getContact(id, true) : null;
    }
}
