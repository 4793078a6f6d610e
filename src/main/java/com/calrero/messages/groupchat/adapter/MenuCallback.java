/*
 * Receives remove-button taps on a member and the count of non-deleted members.
 */
package com.calrero.messages.groupchat.adapter;

import com.calrero.messages.groupchat.GroupMember;

public interface MenuCallback {
    void onMemberClick(GroupMember item);
    void onCountChanged(int count);
}
