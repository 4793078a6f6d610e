/*
 * Orders menu rows by display name, ignoring case, and MemberListLoader uses it to sort regular
 * members. Both items must be MemberItem with non-null names.
 */
package com.calrero.messages.groupchat.adapter;

import java.util.Comparator;

import com.calrero.messages.groupchat.MemberItem;

class NameComparator implements Comparator {
    final GroupMenuAdapter owner;

    NameComparator(GroupMenuAdapter owner) {
        this.owner = owner;
    }

    public int compare(Object lhs, Object rhs) {
        return compareNames((MemberItem) lhs, (MemberItem) rhs);
    }

    public int compareNames(MemberItem lhs, MemberItem rhs) {
        return lhs.getName().compareToIgnoreCase(rhs.getName());
    }
}
