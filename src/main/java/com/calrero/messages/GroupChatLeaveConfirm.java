/*
 * Confirming the delete-group dialog calls presenter.leaveGroup for the open group as the current
 * user, then closes the dialog.
 */
package com.calrero.messages;

import com.calrero.ui.dialog.DialogCallback;
import com.calrero.ui.dialog.RegistrationDialog;

class GroupChatLeaveConfirm implements DialogCallback {

    final Session groupChat;

    GroupChatLeaveConfirm(Session groupChat) {
        this.groupChat = groupChat;
    }

    @Override
    public void onConfirm(RegistrationDialog dialog, Object... refresh) {
        groupChat.presenter.leaveGroup(groupChat.getGroupId(), Session.getCurrentUserLogin());
        dialog.dismiss();
    }
}
