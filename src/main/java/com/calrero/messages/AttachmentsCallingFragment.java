/*
 * Messages screen variant for the calling-with-attachment layout. It fills the list through the
 * calling adapter and leaves the empty-list text and the popup hiding as no-ops. When its popup is
 * dismissed, a DismissFinisher closes the hosting activity. createIntent packs a URI's type,
 * address and user name, plus the attachment extra, into the intent for the attachments-calling
 * activity.
 */
package com.calrero.messages;

import android.content.Context;
import android.content.Intent;
import android.widget.PopupWindow;

import com.calrero.R;
import com.calrero.messages.widget.CallingMessageAdapter;
import com.calrero.messages.widget.MessagesListAdapter;
import com.voipswitch.messages.MessageEntry;
import com.voipswitch.util.Uri;

public class AttachmentsCallingFragment extends MessagesActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.messages_attachments_calling;
    }

    /**
     * The extras match CallingFragment.createIntent except for the extra added by putAttachment,
     * and the target activity differs. The URI's user name becomes the login extra.
     */
    public static Intent createIntent(Context context, Uri uri) {
        Intent intent = new Intent(context, MessagesFragmentActivityAttachmentsCalling.class);
        MessagesFragment.putType(intent, uri.getType());
        MessagesFragment.putAddress(intent, MessageEntry.getAddress(uri));
        MessagesFragment.putLogin(intent, uri.getUserName());
        MessagesFragment.putAttachmentFlag(intent);
        return intent;
    }

    @Override
    protected MessagesListAdapter createAdapter() {
        return new CallingMessageAdapter(getActivity());
    }

    @Override
    protected PopupWindow.OnDismissListener createDismissListener() {
        return new DismissFinisher(this);
    }

    /**
     * Overridden as a no-op, so nothing hides the attachment popup on this screen.
     */
    @Override
    protected void hideAttachmentPopup() {
    }

    @Override
    protected void showMessageResId(int empty) {

    }

    @Override
    protected void showMessage(String empty) {

    }
}
