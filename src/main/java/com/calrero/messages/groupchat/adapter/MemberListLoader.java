/*
 * Arranges a GroupMenuAdapter's raw members into menu rows on a background thread, then posts them
 * back. Members who are neither the creator, the current user nor deleted are sorted by name. In
 * normal mode the creator goes first and the current user last; in admin mode the current user is
 * left out and the creator goes last. Example: creator A, self M, others c and b, and a deleted D
 * give A, b, c, M, or b, c, A in admin mode.
 */
package com.calrero.messages.groupchat.adapter;

import com.calrero.messages.Session;
import com.calrero.messages.groupchat.GroupMember;
import com.calrero.messages.groupchat.MemberItem;
import com.calrero.messages.groupchat.MemberStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class MemberListLoader implements Runnable {
    final GroupMenuAdapter owner;

    MemberListLoader(GroupMenuAdapter owner) {
        this.owner = owner;
    }

    public void run() {
        GroupMember creator = null;
        GroupMember self = null;
        List prepared = new ArrayList(owner.getItems().size());
        for (Object aList : owner.getItems()) {
            GroupMember member = (GroupMember) aList;
            if (member.getUserId().equals(Session.getCurrentUserLogin())) {
                self = member;
            }
            if (member.getUserId().equals(owner.conversationId)) {
                creator = member;
            }
            // self and creator are set earlier in the same iteration, so the current member is
            // already checked against them here.
            if (!member.equals(creator) && !member.equals(self) &&
                    member.getStatus() != MemberStatus.DELETED)
                prepared.add(new MemberItem(member));
        }
        Collections.sort(prepared, owner.getComparator());
        if (owner.adminMode) {
            prepared.add(new MemberItem(creator));
        } else {
            prepared.add(0, new MemberItem(creator));
            prepared.add(new MemberItem(self));
        }
        owner.postMembers(prepared);
    }
}
