/*
 * Confirming removal of one member shows gc_del_member_msg progress and sends removeMembers with
 * the member's login parsed as an Integer.
 */
package com.calrero.messages;

import com.calrero.R;
import com.calrero.messages.groupchat.MemberItem;
import com.calrero.ui.dialog.DialogCallback;
import com.calrero.ui.dialog.RegistrationDialog;

class GroupChatRemoveMemberConfirm implements DialogCallback {

    final Session groupChat;
    final MemberItem member;

    GroupChatRemoveMemberConfirm(Session groupChat, MemberItem member) {
        this.groupChat = groupChat;
        this.member = member;
    }

    @Override
    public void onConfirm(RegistrationDialog dialog, Object... refresh) {
        groupChat.showProgress(R.string.gc_del_member_msg);
        // toMemberIds throws NumberFormatException for a non-numeric login, in which case the
        // dialog stays open.
        groupChat.presenter.removeMembers(groupChat.getGroupId(), Session.getCurrentUserLogin(), groupChat.toMemberIds(member.getLogin()));
        dialog.dismiss();
    }
}
