/*
 * Confirming the leave dialog calls presenter.deleteGroup for the open group as the current user,
 * then closes the dialog.
 */
package com.calrero.messages;

import com.calrero.ui.dialog.DialogCallback;
import com.calrero.ui.dialog.RegistrationDialog;

class GroupChatPauseConfirmAlt implements DialogCallback {

    final Session groupChat;

    GroupChatPauseConfirmAlt(Session groupChat) {
        this.groupChat = groupChat;
    }

    @Override
    public void onConfirm(RegistrationDialog dialog, Object... refresh) {
        groupChat.presenter.deleteGroup(groupChat.getGroupId(), Session.getCurrentUserLogin());
        dialog.dismiss();
    }
}
