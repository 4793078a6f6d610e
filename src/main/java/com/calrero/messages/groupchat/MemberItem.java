package com.calrero.messages.groupchat;

import com.calrero.VippieApplication;
import com.calrero.util.StringUtils;
import com.voipswitch.contacts.Contact;

/**
 * A member as the lists show it: the phone book contact found for the member's number names it;
 * without one, the server's name, else the number.
 */
public class MemberItem extends GroupMember {

    private final Contact contact;

    public MemberItem(GroupMember member) {
        super(member.getLogin(), member.getUserId(), member.getName());
        setStatus(member.getStatus());
        contact = VippieApplication.getContactStore().getContactByNumber(member.getUserId(), true);
    }

    /** The phone book id of the member's contact, -1 without one. */
    public long getContactId() {
        return contact != null ? contact.getId() : -1;
    }

    @Override
    public String getName() {
        if (contact != null && !StringUtils.isEmpty(contact.getDisplayName())) {
            return contact.getDisplayName();
        }
        return !StringUtils.isEmpty(super.getName()) ? super.getName() : getUserId();
    }
}
