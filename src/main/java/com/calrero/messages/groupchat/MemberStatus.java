package com.calrero.messages.groupchat;

/**
 * Membership of one user in a group chat; INVITED until the user answers the invitation.
 */
public enum MemberStatus {
    INVITED,
    JOINED,
    LEFT,
    DELETED
}
