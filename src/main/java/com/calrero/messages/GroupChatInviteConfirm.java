/*
 * Confirming the invite dialog sends the join request for the open group and shows the
 * gc_appending_msg progress dialog. onJoinSucceeded or a failure callback later dismisses it.
 */
package com.calrero.messages;

import com.calrero.R;
import com.calrero.ui.dialog.DialogCallback;
import com.calrero.ui.dialog.RegistrationDialog;

class GroupChatInviteConfirm implements DialogCallback {

    final Session groupChat;

    GroupChatInviteConfirm(Session groupChat) {
        this.groupChat = groupChat;
    }

    @Override
    public void onConfirm(RegistrationDialog dialog, Object... refresh) {
        groupChat.presenter.joinGroup(groupChat.getGroupId(), Session.getCurrentUserLogin());
        groupChat.showProgress(R.string.gc_appending_msg);
        groupChat.progressDialog.show();
        dialog.dismiss();
    }
}
