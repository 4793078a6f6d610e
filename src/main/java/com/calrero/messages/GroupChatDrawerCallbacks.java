/*
 * Carries out the drawer's actions for a Session. A subject change updates the title at once and
 * sends it to the server. Member removal, leave and delete each open a confirmation dialog.
 */
package com.calrero.messages;

import android.os.Bundle;

import com.calrero.messages.groupchat.GroupMember;

class GroupChatDrawerCallbacks implements com.calrero.messages.widget.GroupChatDrawerListener {

    final Session groupChat;

    GroupChatDrawerCallbacks(Session groupChat) {
        this.groupChat = groupChat;
    }

    @Override
    public void onSubjectChanged(String subject) {
        // A null subject is ignored, so neither the title nor the server is changed.
        if (subject != null) {
            groupChat.subject = subject;
            groupChat.showTitle(groupChat.getUserLogin());
            groupChat.presenter.changeSubject(groupChat.getGroupId(), subject, Session.getCurrentUserLogin());
        }
    }

    @Override
    public void onParticipantSelected(GroupMember member) {
        groupChat.confirmRemoveMember(member);
    }

    @Override
    public void onLeaveGroup() {
        groupChat.showLeaveDialog();
    }

    @Override
    public void onDeleteGroup() {
        groupChat.showDeleteDialog();
    }

    @Override
    public void onAddMember() {
        Bundle data = new Bundle();
        // The id array, with 0 for skipped members or null without a cached conversation, goes to
        // the contact picker under the "contacts" key.
        data.putLongArray("contacts", groupChat.getMemberContactIds());
        groupChat.contactList.restoreFromBundle(data);
    }
}
