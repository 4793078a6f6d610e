/*
 * Builds the group chat dialogs. Each starts from a GroupChatDialog, inflates its own content
 * layout, and sets button texts and callbacks. The remove and invite dialogs also fill a text view
 * with a formatted string. The dialog is returned without being displayed, and the caller's
 * callbacks run on the buttons.
 */
package com.calrero.messages.groupchat.dialog;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.calrero.R;
import com.calrero.messages.groupchat.GroupChat;
import com.calrero.messages.groupchat.GroupMember;
import com.calrero.messages.groupchat.MemberItem;
import com.calrero.ui.dialog.DialogCallback;

import java.util.List;

public class GroupChatDialogFactory {
    public static GroupChatDialog createLeaveDialog(Activity context, DialogCallback rightCallback) {
        final GroupChatDialog dialog = new GroupChatDialog(context);
        dialog.inflateContent(R.layout.groupchat_dialog_leave);
        final Resources resources = context.getResources();
        dialog.setRightButtonText(resources.getString(R.string.button_leave));
        dialog.setRightCallback(rightCallback);
        return dialog;
    }

    /**
     * Differs from the leave dialog only in its content layout; both use the leave button text.
     */
    public static GroupChatDialog createDeleteDialog(Activity context, DialogCallback rightCallback) {
        final GroupChatDialog dialog = new GroupChatDialog(context);
        dialog.inflateContent(R.layout.groupchat_dialog_delete);
        final Resources resources = context.getResources();
        dialog.setRightButtonText(resources.getString(R.string.button_leave));
        dialog.setRightCallback(rightCallback);
        return dialog;
    }

    public static GroupChatDialog createRemoveUserDialog(final Activity context, final String name,
                                                         final DialogCallback rightCallback) {
        final GroupChatDialog dialog = new GroupChatDialog(context);
        // The content view is kept so the message text inside it can be filled.
        final View content = dialog.inflateContent(R.layout.groupchat_dialog_delete_user);
        final Resources resources = context.getResources();
        dialog.setRightButtonText(resources.getString(R.string.button_remove));
        dialog.setRightCallback(rightCallback);

        TextView textView = (TextView) content.findViewById(R.id.groupchat_dialog_remove_user);
        // The name is substituted into the localized template; a null name prints as "null".
        String text = String.format(resources.getString(R.string.gc_delete_user_text), name);
        textView.setText(text);
        return dialog;
    }

    public static GroupChatDialog createInviteDialog(Activity context, GroupChat chat,
                                                     DialogCallback rightCallback, DialogCallback leftCallback) {
        final GroupChatDialog dialog = new GroupChatDialog(context);
        final View content = dialog.inflateContent(R.layout.groupchat_dialog_invite);
        final Resources resources = context.getResources();
        dialog.setLeftButtonText(resources.getString(R.string.button_decline));
        dialog.setRightButtonText(resources.getString(R.string.button_join));
        dialog.setLeftCallback(leftCallback);
        dialog.setRightCallback(rightCallback);

        TextView textView = (TextView) content.findViewById(R.id.groupchat_dialog_invite_user);
        // The arguments are, in order, the creator name, the chat name and the member count. The
        // count is the full member list size, whatever each member's status. If no member is the
        // creator, the name argument is null and prints as "null".
        String text = String.format(resources.getString(R.string.gc_invitation_info),
                getCreatorName(chat),
                chat.getName(),
                chat.getMembers().size());

        textView.setText(text);
        return dialog;
    }

    public static GroupChatDialog createStartGroupDialog(Activity activity) {
        final GroupChatDialog dialog = new GroupChatDialog(activity);
        dialog.inflateContent(R.layout.groupchat_dialog_start_group);
        final Resources resources = activity.getResources();
        // Only one button is shown: the left one is hidden, and the right one, enabled here,
        // simply closes the dialog.
        dialog.setLeftButtonVisible(false);
        dialog.setRightCallback(new DismissAction());
        dialog.setRightButtonText(resources.getString(R.string.button_start_gc));
        dialog.setIconResource(R.drawable.msg_dialog_done);
        dialog.setRightButtonEnabled(true);
        return dialog;
    }

    /**
     * Finds the member whose user id equals the chat's creator id and returns that member's
     * display name, or null when no member matches.
     */
    private static String getCreatorName(final GroupChat chat) {
        final String creatorId = chat.getCreatorId();
        for (GroupMember gm : (List<GroupMember>) chat.getMembers()) {
            if (gm.getUserId().equals(creatorId)) {
                MemberItem item = new MemberItem(gm);
                return item.getName();
            }
        }
        return null;
    }
}
