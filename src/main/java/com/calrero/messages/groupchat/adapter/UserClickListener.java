/*
 * Click handler for one member row's remove button. It reads the adapter's listener at click time,
 * so a listener set later still receives the member.
 */
package com.calrero.messages.groupchat.adapter;

import android.view.View;

import com.calrero.messages.groupchat.GroupMember;

class UserClickListener implements View.OnClickListener {
    final GroupMenuAdapter owner;
    final GroupMember member;

    UserClickListener(GroupMenuAdapter owner, GroupMember member) {
        this.owner = owner;
        this.member = member;
    }

    public void onClick(View view) {
        if (owner.listener != null)
            owner.listener.onMemberClick(member);
    }
}
