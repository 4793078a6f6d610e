/*
 * Callbacks through which the group chat drawer reports member taps, subject edits, and delete,
 * leave and add-member requests.
 */
package com.calrero.messages.widget;

import com.calrero.messages.groupchat.GroupMember;

public interface GroupChatDrawerListener {
    void onParticipantSelected(GroupMember member);

    void onSubjectChanged(String subject);

    void onDeleteGroup();

    void onLeaveGroup();

    void onAddMember();
}
