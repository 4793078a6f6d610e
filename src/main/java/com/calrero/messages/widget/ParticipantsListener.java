/*
 * Participant list callback for the group chat drawer. Member taps go to the drawer listener when
 * one is set, and count changes always rewrite the drawer's participant count text.
 */
package com.calrero.messages.widget;

import com.calrero.messages.groupchat.GroupMember;
import com.calrero.messages.groupchat.adapter.MenuCallback;

class ParticipantsListener implements MenuCallback {

    final GroupChatDrawer drawer;

    ParticipantsListener(GroupChatDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public void onMemberClick(GroupMember member) {
        if (drawer.drawerListener != null) {
            drawer.drawerListener.onParticipantSelected(member);
        }
    }

    @Override
    public void onCountChanged(int count) {
        // No listener check is needed here, because this only updates the drawer's own text.
        drawer.setParticipantsCount(count);
    }
}
